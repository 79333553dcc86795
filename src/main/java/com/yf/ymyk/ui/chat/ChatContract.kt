/*
 * Declares the chat screen's request side (Presenter) and result side (View); each Presenter
 * method has a same-named View callback that receives what it produced.
 */
package com.yf.ymyk.ui.chat

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.ChatInfoBean
import com.yf.ymyk.bean.OrderDetailBean

interface ChatContract {
    interface View : IView {
        fun getChatDetail(result: ChatInfoBean?)
        fun getOrderDetail(result: OrderDetailBean,type: Int)
        fun updateOrderStatus(orderID: String,times: Int)
    }

    interface Presenter : IPresenter<View> {
        fun getChatDetail(huanxin_username: String)
        fun getOrderDetail(orderID: String,type: Int)
        /**
         * The matching View callback takes only the order id and times, not order_status.
         */
        fun updateOrderStatus(orderID:String,order_status: Int,questions_times: Int)
    }
}
