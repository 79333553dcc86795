/*
 * Declares the order-list MVP pair: the presenter loads orders by type and deletes or confirms
 * them by id, and the view receives the possibly null list.
 */
package com.yf.ymyk.ui.order.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.OrderListBean

interface OrderListContract {
    interface Presenter : IPresenter<View> {
        fun getOrderList(order_type:Int)
        fun setOrderType(type:Int)
        fun delOrder(orderId: String)
        fun confirmReceive(orderId: String)
    }

    interface View : IView {
        fun getOrderList(result: OrderListBean?)
    }
}
