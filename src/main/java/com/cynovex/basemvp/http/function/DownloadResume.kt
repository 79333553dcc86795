/*
 * Writes a streamed HTTP response body into a local file, starting at a given byte offset, so that
 * an interrupted download can continue from where it stopped. downloadFile returns an RxJava
 * Observer. Its onNext copies the body in 2048-byte chunks through a RandomAccessFile, saves the
 * running byte count in the length preference after every chunk, and reports progress, completion
 * or errors to the DownloadCallBack. The body is written starting at range, so the response must
 * hold the bytes from that offset onward.
 */
package com.cynovex.basemvp.http.function

import android.content.Context
import android.util.Log
import com.cynovex.basemvp.utils.Preference
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import java.io.File
import java.io.InputStream
import java.io.RandomAccessFile

/**
 * Android 断点续传下载实现
 * 1、范围请求：RandomAccessFile 写入的时候，seek（from）。
 * 2、进度监听
 * 3、进度持久化：使用sp
 */

object DownloadResume {

    // 偏好设置中保存已下载长度的键
    val DOWNLOAD_SP = "download_sp"
    /**
     * Persisted through the Preference delegate under DOWNLOAD_SP with a default of 0. It is
     * updated after every written chunk, so the count survives an interruption.
     */
    var length by Preference(DOWNLOAD_SP, 0L)

    /**
     * 文件断点续传下载
     *
     * @param context 上下文
     * @param range 开始下载的位置（文件长度）
     * @param url 下载url
     * @param filePath 下载路径
     * @param fileName 下载名称
     * @param downloadCallback 下载进度回调
     */
    fun downloadFile(
    context: Context,
    range: Long,
    url: String,
    filePath: String,
    fileName: String,
    downloadCallback: DownloadCallBack
    ) =
        object : Observer<ResponseBody> {

            override fun onError(e: Throwable) {
                downloadCallback.onError(e.toString())
            }

            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {

            }

            override fun onNext(responseBody: ResponseBody) {
                var inputStream: InputStream? = null
                var randomAccessFile: RandomAccessFile? = null
                try {
                    val buf = ByteArray(2048)
                    var len = 0
                    val responseLength = responseBody.contentLength()
                    inputStream = responseBody.byteStream()
                    // Mode "rwd" makes each write of file content reach storage synchronously.
                    // saveFile only makes sure the directory exists.
                    randomAccessFile = RandomAccessFile(saveFile(filePath, fileName), "rwd")
                    // 如果range为0，表示第一次开始下载，则需要配置文件的全部长度，设置文件长度
                    if (range ==0L) {
                        // A fresh download preallocates the full size, so the progress below
                        // divides by the final length. On resume, the file keeps its earlier
                        // length.
                        randomAccessFile.setLength(responseLength)
                    }
                    randomAccessFile.seek(range)
                    var total = range
                    var lastProgress = 0
                    while (len != -1) {
                        len = inputStream.read(buf)
                        if (len != -1) {
                            randomAccessFile.write(buf, 0, len)
                            total += len
                            // 保存已下载的文件长度到sp
                            length = total
                            // For a file length of 1000 bytes and a total of 250, progress is 25.
                            var progress = (100 * total / randomAccessFile.length()).toInt()

                            //小于等于0或者与上次相同的进度不发送
                            if (progress > 0 && progress != lastProgress) {
                                downloadCallback.onProgress(progress)
                            }
                            lastProgress = progress

                        }
                        else {
                            // Called when read returns -1, which also ends the loop.
                            downloadCallback.onCompleted()
                        }
                    }
                } catch (e: Exception) {
                    Log.d("downloadFile", e.toString())
                    downloadCallback.onError(e.message ?: e.toString())
                    e.printStackTrace()
                } finally {
                    try {

                        randomAccessFile?.close()
                        inputStream?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

    /**
     * 创建保存文件
     */
    private fun saveFile(filePath: String, fileName: String): File {
        val file = File(filePath, fileName)
        val storageDir = File(filePath)

        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }

        return file
    }
}
