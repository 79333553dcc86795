/*
 * Pairs the main screen's view callbacks with the presenter's requests. The presenter's
 * patientBindList and getVersionHandler report back through View methods with the same names.
 */
package com.yf.ymyk.ui.main

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.PatientBindListBean

interface MainContract {

    interface View : IView {
        fun patientBindList(bean: PatientBindListBean?)
        fun monitorsJiaWoSave(msg: String?)
        fun getVersionHandler(updateResult: Any)
    }

    interface Presenter : IPresenter<View> {
        fun patientBindList(type: String)
        fun getVersionHandler()
    }
}
