/*
 * Pairs two requests with callbacks: openFreeBox takes no arguments and delivers a non-null
 * BoxDetailListBean.
 */
package com.yf.ymyk.ui.box.contract

import android.content.Context
import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.BoxDetailListBean
import com.yf.ymyk.bean.OpenPayResultBean

/***
 * 开启盲盒
 */
interface OpenPayBoxContract {
    interface View : IView {
        fun openFreeBoxSuccess(result: BoxDetailListBean)
        fun openPayBoxSuccess(result: List<OpenPayResultBean>?)
    }

    interface Presenter : IPresenter<View> {
        fun openFreeBox()
        /**
         * Takes a nullable Context, and its result comes back to openPayBoxSuccess as a list that
         * may be null.
         */
        fun openPayBox(context: Context?, id: String, boxId: String, amount: String)
    }
}
