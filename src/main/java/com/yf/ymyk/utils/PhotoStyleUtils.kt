/*
 * Builds and launches PictureSelector requests that take or pick photos and videos for an
 * Activity. Public entry points either open the camera or gallery at once, or return a
 * SelectPhotoDialog whose two callbacks open one of them when the user taps an option. Each launch
 * goes through one of four private builders: a camera one and a gallery one, each with and without
 * a list of already-chosen media. They share the Glide image engine, compression of images over
 * 500 KB at quality 70, and unspecified orientation, but differ in selection mode and theme. Every
 * request ends in forResult(requestCode), so the picked media return to the calling activity under
 * that code.
 */
package com.yf.ymyk.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build

import androidx.core.content.ContextCompat

import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.style.PictureParameterStyle
import com.cynovex.basemvp.widget.SelectPhotoDialog
import com.yf.ymyk.R
import com.yf.ymyk.widget.GlideEngine

/**
 * <strong>
 *  照片工具类
 * </strong>
 */
object PhotoStyleUtils {
    /**
     * 选择或者拍照--单张照片选择
     *
     * @param activity                        必须的
     * @param requestCode                     请求码
     * @param count                           拍照：设置摄像的照片或视频最大可选数
     * @param type                            图片 PictureMimeType.ofImage()
     *                                        视频 PictureMimeType.ofVideo()
     *                                        图片+视频 PictureMimeType.ofAll()
     */
    fun selectPhotoDialog(
        activity: Activity,
        requestCode: Int,
        count: Int = 1,
        type: Int = PictureMimeType.ofImage()
    ): SelectPhotoDialog {
        getDefaultStyle(activity)
        // Nothing opens until the user taps an option in the dialog. Both options report back
        // under the same requestCode, so the result does not show whether it came from the camera
        // or the gallery.
        return (SelectPhotoDialog(activity, object : SelectPhotoDialog.SelectPhotoListener {
            // The listener captures activity, count, type and requestCode from this call, so each
            // tap launches with the values given when the dialog was built.
            override fun onTakePhoto() {
                // The camera builder always sets PictureConfig.SINGLE selection mode. On the
                // camera path, count only feeds maxSelectNum.
                getPictureSelectorCamera(activity, count, type).forResult(requestCode)
            }

            override fun onSelect() {
                // The gallery builder uses PictureConfig.MULTIPLE and the picture_default_style
                // theme. Here count is the real cap on items, so count 3 lets the user tick up to
                // three images of the given type.
                getPictureSelectorGallery(activity, count, type).forResult(requestCode)
            }
        }))
    }

    /**
     * 选择或者拍照--多张照片选择
     * @param activity                        必须的
     * @param requestCode                     请求码
     * @param count                           拍照：设置摄像的照片或视频最大可选数
     *                                        相册：设置相册的照片或视频最大可选数
     * @param data                             当前已选数据
     */
    fun selectPhotoDialog(
        activity: Activity,
        requestCode: Int,
        count: Int = 9,
        data: List<LocalMedia>
    ): SelectPhotoDialog {
        getDefaultStyle(activity)
        // data has no default value, so a call that passes only activity and requestCode (and
        // maybe count) resolves to the single-photo overload above. This overload fixes type to
        // images and passes data to the builder overloads that call selectionData.
        return (SelectPhotoDialog(activity, object : SelectPhotoDialog.SelectPhotoListener {
            override fun onTakePhoto() {
                // selectionData(data) hands the caller's current list to the picker. An empty list
                // behaves like a fresh pick. The default count here is 9, against 1 in the
                // single-photo overload.
                getPictureSelectorCamera(
                    activity,
                    count,
                    PictureMimeType.ofImage(),
                    data
                ).forResult(requestCode)
            }

            override fun onSelect() {
                // Same as the camera branch, but in PictureConfig.MULTIPLE mode with the gallery
                // theme. data is forwarded unchanged, so the caller keeps ownership of the list
                // and must pass the up-to-date selection each time the dialog is built.
                getPictureSelectorGallery(
                    activity,
                    count,
                    PictureMimeType.ofImage(),
                    data
                ).forResult(requestCode)
            }
        }))
    }

    //-----------------------------------------------------------------------------------------
    //-------------------------------------------直接唤醒相册--------------------------------------
    //-----------------------------------------------------------------------------------------

    /**
     * 唤醒相册选取照片
     */
    fun onlySelectPhoto(
        activity: Activity,
        requestCode: Int,
        count: Int = 1,
        type: Int = PictureMimeType.ofImage()
    ) {
        getDefaultStyle(activity)
        // No dialog is shown: the gallery opens at once, in MULTIPLE mode with count as the
        // maximum and at least one item required before completing.
        getPictureSelectorGallery(activity, count, type).forResult(requestCode)
    }

    /**
     * 唤醒相机拍照
     */
    fun onlyTakePhoto(
        activity: Activity,
        requestCode: Int,
        count: Int = 1,
        type: Int = PictureMimeType.ofImage()
    ) {
        getDefaultStyle(activity)
        // Opens the camera directly in SINGLE selection mode with the shared compression settings.
        // closeAndroidQChangeVideoWH gets false on Android 10 and later and true below it.
        getPictureSelectorCamera(activity, count, type).forResult(requestCode)
    }

    /**
     * 一次性拍摄多个视频或照片
     * @param count                           拍照：设置摄像的照片最大可选数
     * @param videoCount                      拍照：设置摄像的视频最大可选数
     * @param type                            图片 PictureMimeType.ofImage()
     *                                        视频 PictureMimeType.ofVideo()
     *                                        图片+视频 PictureMimeType.ofAll()
     * @param isWithVideoImage                是否可以同时选择视频和图片
     */
    fun takePhotoAndVideo(
        activity: Activity,
        requestCode: Int,
        count: Int = 1,
        videoCount: Int = 1,
        isWithVideoImage: Boolean = false,
        type: Int = PictureMimeType.ofAll()
    ) {
        // Starts from the shared camera builder and adds video settings on top. maxVideoSelectNum
        // caps videos separately from count, which caps images. isWithVideoImage decides whether
        // both kinds may be mixed. Both video duration limits are fixed at 30 seconds, and
        // isUseCustomCamera(true) switches to the library's own camera screen.
        getPictureSelectorCamera(activity, count, type).maxVideoSelectNum(videoCount)
            .isUseCustomCamera(true)
            .isWithVideoImage(isWithVideoImage)
            .videoMaxSecond(30)
            .recordVideoSecond(30)
            .forResult(requestCode)

    }

    /**
     * 一次性选择多个视频或照片
     * @param count                           相册：设置相册的照片最大可选数
     * @param videoCount                      相册：设置相册的视频最大可选数
     * @param type                            图片 PictureMimeType.ofImage()
     *                                        视频 PictureMimeType.ofVideo()
     *                                        图片+视频 PictureMimeType.ofAll()
     * @param isWithVideoImage                是否可以同时选择视频和图片
     */
    fun selectPhotoAndVideo(
        activity: Activity,
        requestCode: Int,
        count: Int = 1,
        videoCount: Int = 1,
        isWithVideoImage: Boolean = false,
        type: Int = PictureMimeType.ofAll()
    ) {
        // Mirrors takePhotoAndVideo on the gallery builder, so picking is MULTIPLE. count caps
        // images, videoCount caps videos, and the same 30-second video limits and custom camera
        // flag apply. For example, count 3 with videoCount 1 and isWithVideoImage true allows up
        // to three images plus one video in a single pick.
        getPictureSelectorGallery(activity, count, type)
            .maxVideoSelectNum(videoCount)
            .isUseCustomCamera(true)
            .isWithVideoImage(isWithVideoImage)
            .videoMaxSecond(30)
            .recordVideoSecond(30)
            .forResult(requestCode)
    }

    /**
     * 选择或者拍照--一次性选择多个视频或照片
     * @param activity                        必须的
     * @param requestCode                     请求码
     * @param count                           拍照：设置摄像的照片最大可选数
     *                                        相册：设置相册的照片最大可选数
     * @param videoCount                      拍照：设置摄像的视频最大可选数
     *                                        相册：设置相册的视频最大可选数
     * @param type                            图片 PictureMimeType.ofImage()
     *                                        视频 PictureMimeType.ofVideo()
     *                                        图片+视频 PictureMimeType.ofAll()
     * @param isWithVideoImage                是否可以同时选择视频和图片
     */
    fun selectPhotoAndVideoDialog(
        activity: Activity,
        requestCode: Int,
        count: Int = 1,
        videoCount: Int = 1,
        isWithVideoImage: Boolean = false,
        type: Int = PictureMimeType.ofAll()
    ): SelectPhotoDialog {
        getDefaultStyle(activity)
        // Unlike the selectPhotoDialog overloads, which call the private builders directly, both
        // options here delegate to the public takePhotoAndVideo and selectPhotoAndVideo. They
        // therefore inherit the separate video cap, the custom camera and the 30-second limits.
        return (SelectPhotoDialog(activity, object : SelectPhotoDialog.SelectPhotoListener {
            override fun onTakePhoto() {
                // Forwards every argument in the same order, so a change to takePhotoAndVideo's
                // parameter list must be matched here.
                takePhotoAndVideo(activity, requestCode, count, videoCount, isWithVideoImage, type)
            }

            override fun onSelect() {
                // Forwards to the gallery variant with identical arguments. Both options report
                // under one requestCode, so the result does not show whether the camera or the
                // gallery was used.
                selectPhotoAndVideo(activity, requestCode, count, videoCount, isWithVideoImage, type)
            }
        }))
    }


    //******************************************最底层*********************************************

    /**
     * 调用照相
     */
    private fun getPictureSelectorCamera(
        activity: Activity,
        count: Int,
        type: Int
    ): PictureSelectionModel = PictureSelector.create(activity)
        .openCamera(type)
        .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
        .maxSelectNum(count)
        .minSelectNum(1)
        .selectionMode(PictureConfig.SINGLE)// int 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
        .isSingleDirectReturn(false)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
        .isGif(false)// 是否显示gif图片，默认不显示
        .isCompress(true)// 是否压缩 true or false
        .compressFocusAlpha(false)
        .minimumCompressSize(500)// 超过500k的图片才会被压缩
        .videoQuality(0)// 视频录制质量 0 or 1 int
        .compressQuality(70)// 裁剪压缩质量 默认0-100 int
        .closeAndroidQChangeWH(true)// 视频如果有旋转角度，是否需要转正,默认true
        .closeAndroidQChangeVideoWH(!checkedAndroid_Q())
        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)


    /**
     * 调用相册
     */
    private fun getPictureSelectorGallery(
        activity: Activity,
        count: Int,
        type: Int
    ): PictureSelectionModel = PictureSelector.create(activity)
        .openGallery(type)
        .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
        .theme(R.style.picture_default_style)
        .maxSelectNum(count)
        .minSelectNum(1)
        .selectionMode(PictureConfig.MULTIPLE)
        .isSingleDirectReturn(false)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
        .isGif(false)// 是否显示gif图片，默认不显示
        .isCompress(true) // 是否压缩 true or false
        .compressFocusAlpha(false)
        .minimumCompressSize(500)// 超过500k的图片才会被压缩
        .videoQuality(0)// 视频录制质量 0 or 1 int
        .compressQuality(70)// 裁剪压缩质量 默认0-100 int
        .closeAndroidQChangeWH(true)// 视频如果有旋转角度，是否需要转正,默认true
        .closeAndroidQChangeVideoWH(!checkedAndroid_Q())
        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)

    /**
     * 调用照相
     */
    private fun getPictureSelectorCamera(
        activity: Activity,
        count: Int,
        type: Int,
        data: List<LocalMedia>
    ): PictureSelectionModel = PictureSelector.create(activity)
        .openCamera(type)
        .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
        .maxSelectNum(count)
        .minSelectNum(1)
        .selectionMode(PictureConfig.SINGLE)// int 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
        .isSingleDirectReturn(false)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
        .isGif(false)// 是否显示gif图片，默认不显示
        .selectionData(data)
        .isCompress(true)// 是否压缩 true or false
        .compressFocusAlpha(false)
        .minimumCompressSize(500)// 超过500k的图片才会被压缩
        .videoQuality(0)// 视频录制质量 0 or 1 int
        .compressQuality(70)// 裁剪压缩质量 默认0-100 int
        .closeAndroidQChangeWH(true)// 视频如果有旋转角度，是否需要转正,默认true
        .closeAndroidQChangeVideoWH(!checkedAndroid_Q())
        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)


    /**
     * 调用相册
     */
    private fun getPictureSelectorGallery(
        activity: Activity,
        count: Int,
        type: Int,
        data: List<LocalMedia>
    ): PictureSelectionModel = PictureSelector.create(activity)
        .openGallery(type)
        .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
        .theme(R.style.picture_default_style)
        .maxSelectNum(count)
        .minSelectNum(1)
        .selectionMode(PictureConfig.MULTIPLE)
        .isSingleDirectReturn(false)// 单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
        .isGif(false)// 是否显示gif图片，默认不显示
        .selectionData(data)
        .isCompress(true) // 是否压缩 true or false
        .compressFocusAlpha(false)
        .minimumCompressSize(500)// 超过500k的图片才会被压缩
        .videoQuality(0)// 视频录制质量 0 or 1 int
        .compressQuality(70)// 裁剪压缩质量 默认0-100 int
        .closeAndroidQChangeWH(true)// 视频如果有旋转角度，是否需要转正,默认true
        .closeAndroidQChangeVideoWH(!checkedAndroid_Q())
        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)


    /**
     * 是否为 Android 10 及以上
     */
    private fun checkedAndroid_Q(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * 默认主题风格
     */
    fun getDefaultStyle(context: Context): PictureParameterStyle {
        // Each call builds and returns a new PictureParameterStyle, and this object keeps no
        // reference to it. The status bar and title bar colours come from parseColor on literal
        // hex strings. The other colours resolve app colour resources through
        // ContextCompat.getColor, so context must resolve this app's resources or those lookups
        // throw.
        val mPictureParameterStyle = PictureParameterStyle()
        // 是否改变状态栏字体颜色(黑白切换)
        mPictureParameterStyle.isChangeStatusBarFontColor = false
        // 是否开启右下角已完成(0/9)风格
        mPictureParameterStyle.isOpenCompletedNumStyle = false
        // 是否开启类似QQ相册带数字选择风格
        mPictureParameterStyle.isOpenCheckNumStyle = false

        // 相册状态栏背景色
        mPictureParameterStyle.pictureStatusBarColor = Color.parseColor("#393a3e")
        // 标题栏背景色
        mPictureParameterStyle.pictureTitleBarBackgroundColor = Color.parseColor("#393a3e")
        // 相册列表标题栏右侧上拉箭头
        mPictureParameterStyle.pictureTitleUpResId = R.drawable.picture_icon_arrow_up
        // 相册列表标题栏右侧下拉箭头
        mPictureParameterStyle.pictureTitleDownResId = R.drawable.picture_icon_arrow_down
        // 相册文件夹列表选中圆点
        mPictureParameterStyle.pictureFolderCheckedDotStyle = R.drawable.picture_orange_oval
        // 相册返回箭头
        mPictureParameterStyle.pictureLeftBackIcon = R.drawable.picture_icon_back
        // 标题栏字体颜色
        mPictureParameterStyle.pictureTitleTextColor =
            ContextCompat.getColor(context, R.color.picture_color_white)
        // 相册右侧取消按钮字体颜色  废弃 改用.picture.contrast_item_select_bg
        mPictureParameterStyle.pictureCancelTextColor =
            ContextCompat.getColor(context, R.color.picture_color_white)
        // 图片列表勾选样式 废弃 改用.picture.checkbox_selector
        mPictureParameterStyle.pictureCheckedStyle = R.drawable.picture_checkbox_selector
        // 相册列表底部背景色
        mPictureParameterStyle.pictureBottomBgColor =
            ContextCompat.getColor(context, R.color.picture_color_fa)
        // 已选图片列表选中效果样式
        mPictureParameterStyle.pictureCheckNumBgStyle = R.drawable.picture_num_oval
        // 相册列表底下预览文字色值(预览按钮可点击时的色值)
        mPictureParameterStyle.picturePreviewTextColor =
            ContextCompat.getColor(context, R.color.picture_color_fa632d)
        // 相册列表底下不可预览文字色值(预览按钮不可点击时的色值)
        mPictureParameterStyle.pictureUnPreviewTextColor =
            ContextCompat.getColor(context, R.color.picture_color_9b)
        // 相册列表已完成按钮文字色值(按钮可点击时的色值)
        mPictureParameterStyle.pictureCompleteTextColor =
            ContextCompat.getColor(context, R.color.picture_color_fa632d)
        // 相册列表已完成按钮不可点击时色值
        mPictureParameterStyle.pictureUnCompleteTextColor =
            ContextCompat.getColor(context, R.color.picture_color_9b)
        // 预览界面底部背景色
        mPictureParameterStyle.picturePreviewBottomBgColor =
            ContextCompat.getColor(context, R.color.picture_color_grey_3e)
        // 外部预览界面删除按钮样式
        mPictureParameterStyle.pictureExternalPreviewDeleteStyle = R.drawable.picture_icon_delete
        // 外部预览界面是否显示删除按钮
        mPictureParameterStyle.pictureExternalPreviewGonePreviewDelete = false

        // The three boolean style flags set above are all false, and the remaining fields only
        // name colours and drawables. Nothing else is configured before the object goes back to
        // the caller.
        return mPictureParameterStyle
    }

}
