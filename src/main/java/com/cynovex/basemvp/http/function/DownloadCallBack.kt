/*
 * Receives completion, percentage progress and error message callbacks from a download.
 */
package com.cynovex.basemvp.http.function

interface DownloadCallBack {
    //下载完成
    fun onCompleted()

    //下载进度显示
    fun onProgress(progress: Int)

    //下载Error
    fun onError(msg: String)
}
