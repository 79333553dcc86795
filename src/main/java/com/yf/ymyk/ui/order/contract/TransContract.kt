/*
 * Declares the tracking MVP pair: the presenter fetches tracking info by order id, and the view
 * can receive that info as well as an order detail.
 */
package com.yf.ymyk.ui.order.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.OrderDetailBean
import com.yf.ymyk.ui.order.TransBean

interface TransContract {
    interface Presenter : IPresenter<View> {
        fun getTransInfo(orderId: String)
    }

    interface View : IView {
        fun loadTransInfo(result: TransBean)
        fun getOrderDetailSuccess(result: OrderDetailBean?)
    }
}
