/*
 * Pairs the presenter's getList request, keyed by type, with the view's getListSuccess callback,
 * whose result may be null.
 */
package com.yf.ymyk.ui.bill.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.BillRecordBean

interface BillRecordContract {
    interface Presenter : IPresenter<View> {
        fun getList(type : String)
    }

    interface View : IView {
        fun getListSuccess(result: BillRecordBean?)
    }
}
