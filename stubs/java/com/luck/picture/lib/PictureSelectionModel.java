// Stand-in for PictureSelector 2.x PictureSelectionModel: the gallery/camera device. forResult hands back the newest file in the
// device's Pictures folder (Environment.DIRECTORY_PICTURES) to the activity's onActivityResult, as the picker's result does;
// with no file there it answers RESULT_CANCELED, like a user backing out. The settings do not change that.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {

    private final Activity mActivity;

    PictureSelectionModel(Activity activity) {
        mActivity = activity;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) { return this; }
    public PictureSelectionModel theme(int themeStyleId) { return this; }
    public PictureSelectionModel maxSelectNum(int maxSelectNum) { return this; }
    public PictureSelectionModel minSelectNum(int minSelectNum) { return this; }
    public PictureSelectionModel selectionMode(int selectionMode) { return this; }
    public PictureSelectionModel isSingleDirectReturn(boolean isSingleDirectReturn) { return this; }
    public PictureSelectionModel isGif(boolean isGif) { return this; }
    public PictureSelectionModel isCompress(boolean isCompress) { return this; }
    public PictureSelectionModel compressFocusAlpha(boolean focusAlpha) { return this; }
    public PictureSelectionModel minimumCompressSize(int size) { return this; }
    public PictureSelectionModel videoQuality(int videoQuality) { return this; }
    public PictureSelectionModel compressQuality(int quality) { return this; }
    public PictureSelectionModel closeAndroidQChangeWH(boolean isClose) { return this; }
    public PictureSelectionModel closeAndroidQChangeVideoWH(boolean isClose) { return this; }
    public PictureSelectionModel setRequestedOrientation(int requestedOrientation) { return this; }
    public PictureSelectionModel selectionData(List<LocalMedia> selectionData) { return this; }
    public PictureSelectionModel maxVideoSelectNum(int maxVideoSelectNum) { return this; }
    public PictureSelectionModel isUseCustomCamera(boolean isUseCustomCamera) { return this; }
    public PictureSelectionModel isWithVideoImage(boolean isWithVideoImage) { return this; }
    public PictureSelectionModel videoMaxSecond(int videoMaxSecond) { return this; }
    public PictureSelectionModel recordVideoSecond(int recordVideoSecond) { return this; }

    /**
     * Returns at most one file, whatever maxSelectNum or selectionMode ask, and openCamera takes
     * no photo. The library returns every item the user picks, or the new shot.
     */
    public void forResult(int requestCode) {
        File newest = null;
        // Only files directly in the Pictures folder are seen, where the library's gallery reads
        // all media on the device.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && (newest == null || file.lastModified() > newest.lastModified())) newest = file;
            }
        }
        Intent data = null;
        if (newest != null) {
            LocalMedia media = new LocalMedia();
            media.setPath(newest.getAbsolutePath());
            media.setAndroidQToPath(newest.getAbsolutePath());
            ArrayList<LocalMedia> result = new ArrayList<>();
            result.add(media);
            data = new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, result);
        }
        final int resultCode = newest == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        final Intent resultData = data;
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(mActivity, requestCode, resultCode, resultData);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e instanceof InvocationTargetException ? e.getCause() : e);
            }
        });
    }
}
