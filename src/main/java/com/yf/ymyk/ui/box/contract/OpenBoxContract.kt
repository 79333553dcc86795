/*
 * Its single request, openFreeBox, takes a Context with batch id, box id and jumpType, and its
 * result, possibly null, comes back through openFreeBoxSuccess.
 */
package com.yf.ymyk.ui.box.contract

import android.content.Context
import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.OpenFreeResultBean

/***
 * 开启免费盲盒
 */
interface OpenBoxContract {
    interface View : IView {
        fun openFreeBoxSuccess(result: OpenFreeResultBean?)
    }

    interface Presenter : IPresenter<View> {
        fun openFreeBox(context: Context, batchId: String, boxId: String, jumpType: Int)
    }
}
