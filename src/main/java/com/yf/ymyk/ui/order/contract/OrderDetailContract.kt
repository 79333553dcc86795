/*
 * Declares the order-detail MVP pair: the presenter acts on an order id or creates a coupon order,
 * and the view receives the detail, tracking info, a placed-order result, or finish and error
 * signals.
 */
package com.yf.ymyk.ui.order.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.OrderDetailBean
import com.yf.ymyk.bean.PlaceOrderSuccessBean
import com.yf.ymyk.ui.order.TransBean

interface OrderDetailContract {
    interface Presenter : IPresenter<View> {
        fun getOrderDetail(orderId: String)
        fun delOrder(orderId: String)
        fun cancelOrder(orderId: String)
        fun confirmReceive(orderId: String)
        fun getTransInfo(orderId: String)

        /**
         * The presenter's implementation passes preOrderNo first when it calls the model.
         */
        fun createCouponCreateOrder(payChannel : String, payType : String, preOrderNo: String)
    }

    interface View : IView {
        fun getOrderDetailSuccess(result: OrderDetailBean?)
        fun finishPage()
        fun requestError()
        fun loadTransInfo(result: TransBean)

        fun placeOrderSuccess(result: PlaceOrderSuccessBean?)
    }
}
