/*
 * Holds process-wide state for composing a push message: its text and a list of image files.
 * downloadImageToGallery fetches an image through Glide on an IO thread, then copies it into the
 * app's private push/Image folder. It appends the copy to the file list on the main thread. A map
 * of URLs stops the same image from being fetched twice, and a URL is dropped again on failure so
 * it can be retried. clear resets the text and files but leaves that map, so URLs already fetched
 * are still skipped afterwards.
 */
package com.yf.ymyk.utils

import android.content.Context
import android.util.Log
import android.webkit.MimeTypeMap
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

object MessagePushUtils {

    /**
     * Used as a set: a key is added when a download starts and stays after it succeeds.
     */
    private val maps: MutableMap<String, String> = LinkedHashMap()
    private var contentText = ""
    private val files: MutableList<File> = ArrayList()

    fun getContentText() = contentText

    fun setContentText(contentText: String) {
        MessagePushUtils.contentText = contentText
    }

    /**
     * Returns the backing list itself, so callers see later additions and clears.
     */
    fun getFileResults(): List<File> = files

    /**
     * 下载图片
     */
    fun downloadImageToGallery(context: Context, imgUrl: String) {
        // The URL is marked before the async work starts, so a second call made during a download
        // returns here too.
        if (maps.containsKey(imgUrl)) return
        maps[imgUrl] = imgUrl
        val extension = MimeTypeMap.getFileExtensionFromUrl(imgUrl)
        Observable.create(ObservableOnSubscribe<File> { e ->
            val file = Glide.with(context).download(imgUrl).submit().get()
            //指定文件路径下File文件： /data/data/包名/files/
            val dir = File(context.filesDir.absolutePath + "/push/Image")
            if (!dir.exists()) {
                dir.mkdirs()
            }

            val fis = FileInputStream(file)
            // createTempFile adds a unique part to the millisecond timestamp, so downloads that end in
            // the same millisecond keep distinct names.
            val fileName = "pushImg_" + System.currentTimeMillis() + "_"
            val targetFile = File.createTempFile(fileName, ".$extension", dir)

            val fos = FileOutputStream(targetFile)

            // use closes both streams, also when reading or writing throws.
            fis.use { fos.use {
                val buffer = ByteArray(1024 * 8)
                var len = 0

                // Copies in 8 KB chunks until read returns -1 at end of stream.
                while (fis.read(buffer).also { len = it } != -1) {
                    fos.write(buffer, 0, len)
                }
                fos.flush()
            } }


            e.onNext(targetFile)
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<File> {
                Log.e("imgDownload", "下载图片成功")
                if (it != null) {
                    // Runs on the main thread because of observeOn, so the list is only changed
                    // there by this path.
                    files.add(it)
                }
            }, Consumer<Throwable> {
                // Forgetting the URL lets a later call try the same image again.
                maps.remove(imgUrl)
                Log.e("imgDownload", "下载图片失败")
            })
    }

    fun addLocalData(list: List<File>) {
        // Replaces the current list instead of appending to it.
        files.clear()
        files.addAll(list)
    }

    fun clear() {
        contentText = ""
        if (files.isNotEmpty()) files.clear()
    }
}
