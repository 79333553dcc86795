/*
 * Download listener whose completed and error callbacks only forward to
 * FileDownloadSampleListener, adding no behaviour of their own.
 */
package com.yf.ymyk.ui.main.shop

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener

class BlindBoxIndexDownloadListener : FileDownloadSampleListener() {

    override fun completed(task: BaseDownloadTask?) {
        super.completed(task)
    }

    override fun error(task: BaseDownloadTask?, e: Throwable?) {
        super.error(task, e)
    }
}
