/*
 * Scans QR codes from the camera or from picked images and, when the text starts with the invite
 * prefix, asks MedicalRelationPresenter to link that code. The ZXingView delegate callback
 * receives each decoded string, and the presenter answers through medicalRelation, which closes
 * the screen, or through showError, which restarts spotting. The camera starts in initView and
 * onResume and stops in onPause. The coroutine scope used for image decoding is cancelled in
 * onDestroy.
 */
package com.yf.ymyk.ui.qr

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import cn.bingoogolapple.qrcode.core.BarcodeType
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.yf.ymyk.R
import com.yf.ymyk.base.BaseActivity
import com.yf.ymyk.utils.AntiShakeUtils
import com.yf.ymyk.utils.ext.showToast
import com.yf.ymyk.widget.ViewLoadingNew

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Acts as scanner delegate, click listener, main-thread coroutine scope and contract view at once,
 * so callbacks from the scanner, the picker result and the presenter all land here.
 */
class ScanQRActivity : BaseActivity(), QRCodeView.Delegate, View.OnClickListener, CoroutineScope by MainScope(),MedicalRelationContract.View {

    /**
     * Created on first use and attached to this view in initView, before the camera starts
     * producing results.
     */
    private val mPresenter by lazy { MedicalRelationPresenter() }
    /**
     * Only scanned text that begins with this marker is treated as an invite code.
     */
    private val prefix = "yimi_yk="
    override fun attachLayoutRes(): Int = R.layout.activity_scan_q_r

    override fun initView() {
        mPresenter.attachView(this)
        findViewById<TextView>(R.id.simple_back).setOnClickListener(this)
        findViewById<TextView>(R.id.simple_right).apply {
            visibility = View.GONE
        }

        findViewById<ZXingView>(R.id.mZXingView).setDelegate(this)

        findViewById<ZXingView>(R.id.mZXingView).scanBoxView.run {
            // Decoding is not limited to the scan box area, so a code anywhere in the preview can
            // be read.
            isOnlyDecodeScanBoxArea=false
        }
        findViewById<ZXingView>(R.id.mZXingView).changeToScanQRCodeStyle()
        //开启识别二维码
        findViewById<ZXingView>(R.id.mZXingView).setType(BarcodeType.ONLY_QR_CODE, null)
        findViewById<ZXingView>(R.id.mZXingView).startCamera()
        findViewById<ZXingView>(R.id.mZXingView).startSpotAndShowRect()
        findViewById<RelativeLayout>(R.id.layout).visibility=View.VISIBLE
    }


    override fun start() {
    }

    override fun onClick(v: View?) {
        if (!AntiShakeUtils.isValid(v)) {
            return
        }
        when (v?.id) {
            com.yf.mangqu.R.id.simple_back -> {
                finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only picker results with RESULT_OK are handled, and each selected image is decoded in
        // turn inside a main-scope coroutine.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val selectPicture = PictureSelector.obtainMultipleResult(data)
            launch {
                for (localMedia in selectPicture) {
                    // Up to Android 9 the compressed path is used when it is present, otherwise
                    // the original path; on Android 10 and above androidQToPath is used.
                    val picturePath: String =
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                                if (TextUtils.isEmpty(localMedia.compressPath)) localMedia.path
                                else localMedia.compressPath
                            } else { //Android 10
                                localMedia.androidQToPath
                            }
                    findViewById<ZXingView>(R.id.mZXingView).decodeQRCode(picturePath)
                }
            }

        }
    }

    /**
     * Only the unrecognized branch restarts spotting here; after a matched result showError
     * restarts it when the link fails, and after a null result scanning is not resumed.
     */
    override fun onScanQRCodeSuccess(result: String?) {
        vibrate()
        if (result == null) {
            showToast(this, "扫码失败")
        } else if (result.startsWith(prefix)) {
            // For example, "yimi_yk=ABC123" has its 8-character prefix removed, giving "ABC123";
            // text equal to the prefix alone gives an empty code, which is still sent.
            val inviteCode = result.substring(prefix.length, result.length)
            mPresenter.medicalRelation(inviteCode)
        } else {
            showToast(this, "未识别内容，请重新扫描")
            findViewById<ZXingView>(R.id.mZXingView).startSpot()
        }

    }

    /**
     * The flashlight follows the ambient brightness the scanner reports, turning on in the dark
     * and off otherwise.
     */
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        if (isDark)
            findViewById<ZXingView>(R.id.mZXingView).openFlashlight()
        else
            findViewById<ZXingView>(R.id.mZXingView).closeFlashlight()
    }

    override fun onScanQRCodeOpenCameraError() {
        Log.e("QRCodeOpen", "打开相机出错")
    }

    /**
     * Gives a 100 ms pulse when the device has a vibrator, using VibrationEffect from Android 8
     * onward and the older long-duration overload before that.
     */
    private fun vibrate() {
        val vibrator = getSystemService(Service.VIBRATOR_SERVICE) as Vibrator
        vibrator.run {
            if (hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val vibrationEffect =
                            VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE)
                    vibrator.vibrate(vibrationEffect)
                } else vibrator.vibrate(100)
            }
        }
    }

    /**
     * initView starts the camera the first time. This restarts it after onPause.
     */
    override fun onResume() {
        super.onResume()

        findViewById<ZXingView>(R.id.mZXingView).startCamera() // 打开摄像头开始预览，但是并未开始识别

        findViewById<ZXingView>(R.id.mZXingView).startSpotAndShowRect() // 显示扫描框，并开始识别

    }

    /**
     * Camera and spotting are stopped before super.onPause, and onResume starts both again.
     */
    override fun onPause() {
        findViewById<ZXingView>(R.id.mZXingView).stopCamera() // 关闭摄像头预览，并且隐藏扫描框

        findViewById<ZXingView>(R.id.mZXingView).stopSpotAndHiddenRect()
        super.onPause()
    }

    /**
     * The scanner view is released first; cancelling the scope afterwards stops any image-decoding
     * coroutine that is still running.
     */
    override fun onDestroy() {
        findViewById<ZXingView>(R.id.mZXingView).onDestroy()  //销毁二维码扫描控件

        super.onDestroy()
        cancel()
    }

    /**
     * Called by the presenter only when the response code equals ApiService.SUCCESS_CODE; the
     * screen closes after the toast.
     */
    override fun medicalRelation() {
        showToast(this, "关联成功")
        finish()
    }

    override fun showLoading() {
        ViewLoadingNew.show(this, getString(R.string.on_loading),false)
    }

    override fun hideLoading() {
        ViewLoadingNew.dismiss(this)
    }

    override fun showError(errorMsg: String) {
        showToast(this,errorMsg)
        // The link failed: spot again so that the user can retry.
        findViewById<ZXingView>(R.id.mZXingView).startSpot()
    }
}
