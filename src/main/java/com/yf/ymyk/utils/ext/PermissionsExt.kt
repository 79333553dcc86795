/*
 * Extension functions that check storage permissions before opening media pickers. Each Activity
 * helper casts itself to FragmentActivity and asks for read and write external storage through
 * requestPermission. On grant it opens a PhotoStyleUtils picker, either at once or after a Handler
 * delay; on denial it shows the same toast. requestPermission wraps RxPermissions: it subscribes
 * to the combined result, sends true to blockY and false to blockN, and passes stream errors to
 * PrintStackTraceConsumer. Every helper here drops the Disposable it returns.
 */
package com.yf.ymyk.utils.ext

import android.Manifest
import android.app.Activity
import android.os.Handler
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions2.RxPermissions
import com.yf.ymyk.utils.PhotoStyleUtils
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Requests the given permissions, runs [blockY] if all are granted and [blockN] otherwise.
 */
inline fun Array<String>.requestPermission(
    context: FragmentActivity,
    crossinline blockY: () -> Unit,
    crossinline blockN: () -> Unit
): Disposable {
    // RxPermissions.request emits one Boolean for the whole array, true only when every listed
    // permission was granted, so a single denial runs blockN.
    return RxPermissions(context).request(*this).subscribe(Consumer<Boolean> { permission ->
        if (permission) {
            blockY()
        } else {
            blockN()
        }
    }, PrintStackTraceConsumer)
}

/**
 * The receiver must be a FragmentActivity, or the cast below throws ClassCastException before any
 * permission is requested; count defaults to 1 and is passed through to selectPhotoDialog.
 */
fun Activity.takePhoto(count: Int = 1) {
    val activity = this
    arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    ).requestPermission(
        context = activity as FragmentActivity,
        blockY = {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    // A Handler() with no arguments binds to the calling thread's Looper, so the
                    // dialog opens on that thread 200 ms after the grant callback runs.
                    PhotoStyleUtils.selectPhotoDialog(activity, PictureConfig.CHOOSE_REQUEST, count).show()
                }

            }, 200)
        }, blockN = {
            activity.showToast("权限被拒绝，功能可能无法使用")
        }
    )
}


/**
 * Same flow as the count overload, but it passes an existing LocalMedia list as the named data
 * argument instead of a count.
 */
fun Activity.takePhoto(data: List<LocalMedia>) {
    val activity = this
    arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
        .requestPermission(activity as FragmentActivity, {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    PhotoStyleUtils.selectPhotoDialog(activity, PictureConfig.CHOOSE_REQUEST, data = data).show()
                }

            }, 200)
        },
            {
                activity.showToast("权限被拒绝，功能可能无法使用")
            }
        )
}


fun Activity.takePhotoAndVideo() {
    val activity = this
    arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
        .requestPermission(activity as FragmentActivity, {
            // This helper waits 100 ms, half the 200 ms delay used by takePhoto.
            Handler().postDelayed({
                PhotoStyleUtils.selectPhotoAndVideoDialog(
                    activity,
                    PictureConfig.CHOOSE_REQUEST,
                    9,
                    1,
                    false,
                    PictureMimeType.ofAll()
                ).show()
            }, 100)
        }, {
            activity.showToast("权限被拒绝，功能可能无法使用")
        })
}


fun Activity.selectPhoto() {
    val activity = this
    arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
        .requestPermission(activity as FragmentActivity, {
            // Unlike the dialog helpers, this picker is launched directly inside the grant
            // callback, with no Handler delay.
            PhotoStyleUtils.selectPhotoAndVideo(
                activity,
                PictureConfig.CHOOSE_REQUEST,
                9,
                1,
                false,
                PictureMimeType.ofAll()
            )
        }, {
            activity.showToast("权限被拒绝，功能可能无法使用")
        })
}

fun Activity.takeVideo() {
    val activity = this
    arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
        .requestPermission(activity as FragmentActivity, {
            PhotoStyleUtils.takePhotoAndVideo(
                activity,
                PictureConfig.CHOOSE_REQUEST,
                9,
                1,
                false,
                PictureMimeType.ofAll()
            )
        }, {
            activity.showToast("权限被拒绝，功能可能无法使用")
        })


}

fun Activity.onlySelectPhoto(count: Int) {
    val activity = this
    arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
        .requestPermission(activity as FragmentActivity, {
            PhotoStyleUtils.onlySelectPhoto(activity, PictureConfig.CHOOSE_REQUEST, count)
        },
            {
                activity.showToast("权限被拒绝，功能可能无法使用")
            } )
}

fun Activity.onlyTakePhoto(count: Int) {
    val activity = this
    arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
        .requestPermission(activity as FragmentActivity, {
            // Passes request code 909 instead of the PictureConfig.CHOOSE_REQUEST used by the
            // other helpers.
            PhotoStyleUtils.onlyTakePhoto(activity, 909, count)
        },
            {
                activity.showToast("权限被拒绝，功能可能无法使用")
            } )
}
