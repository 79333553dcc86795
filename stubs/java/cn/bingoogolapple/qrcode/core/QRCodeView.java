// Stand-in for BGAQRCode's QRCodeView: the camera preview shows nothing and spots nothing; decodeQRCode(path) decodes a
// picture file for real and reports the text (null when none is found) to the delegate on the main thread.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.zxing.DecodeHintType;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public abstract class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final ScanBoxView mScanBoxView;
    protected BarcodeType mBarcodeType = BarcodeType.ALL;
    protected Map<DecodeHintType, Object> mHintMap;
    private Delegate mDelegate;

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScanBoxView = new ScanBoxView(context);
        addView(mScanBoxView);
    }

    /** The text in the picture, or null. */
    protected abstract String processBitmapData(Bitmap bitmap);

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    public void changeToScanQRCodeStyle() {
    }

    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> hintMap) {
        mBarcodeType = barcodeType;
        mHintMap = hintMap;
    }

    /**
     * Empty here, as are startSpot and the flashlight calls, so only decodeQRCode ever reports a
     * result; BGAQRCode opens the back camera here and decodes preview frames once spotting
     * starts.
     */
    public void startCamera() {
    }

    public void stopCamera() {
    }

    public void startSpot() {
    }

    public void startSpotAndShowRect() {
    }

    public void stopSpotAndHiddenRect() {
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
    }

    public void decodeQRCode(String picturePath) {
        Bitmap bitmap;
        try (InputStream in = new BufferedInputStream(new FileInputStream(picturePath))) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            bitmap = null;
        }
        final String result = bitmap == null ? null : processBitmapData(bitmap);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mDelegate != null) mDelegate.onScanQRCodeSuccess(result);
        });
    }
}
