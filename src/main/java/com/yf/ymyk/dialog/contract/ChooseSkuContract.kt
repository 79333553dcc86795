/*
 * Pairs one presenter request for an order number, built from a product, attribute value, count
 * and order details, with the view callback that receives it.
 */
package com.yf.ymyk.dialog.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.OrderDetail
import com.yf.ymyk.bean.OrderNoBean

interface ChooseSkuContract {
    interface View : IView {
        fun getOrderNoSuccess(result: OrderNoBean?)
    }

    interface Presenter : IPresenter<View> {
        fun getOrderNo(
            attrValueId: Int,
            preOrderType: String,
            productId: Int,
            productNum: Int,
            orderDetails: List<OrderDetail>
        )
    }
}
