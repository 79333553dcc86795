/*
 * Defines report submission: the presenter sends content, name, phone and pictures, and the view
 * gets one reportEnd callback once the server accepts it.
 */
package com.yf.ymyk.ui.address.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView

interface ReportContract {
    interface Presenter : IPresenter<ReportContract.View> {
        /**
         * 提交举报信息
         */
        fun addReportInfo(
            content: String, name: String, phone: String, pic: List<String>
        )
    }

    interface View : IView {
        fun reportEnd()
    }
}
