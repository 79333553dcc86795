/*
 * Declares the view and presenter pair for buying a box. Each of the three presenter requests
 * reports back through its matching View callback, and each callback may receive null.
 */
package com.yf.ymyk.ui.box.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.CreateOrderBean
import com.yf.ymyk.bean.OrderPriceReponseBean
import com.yf.ymyk.bean.PlaceOrderSuccessBean

/***
 * 盲盒购买：计算价格、创建订单、支付
 */
interface BoxBuyDetailContract {
    interface View : IView {
        fun getOrderPriceSuccess(result: OrderPriceReponseBean?)
        fun getCreateOrderSuccess(result: CreateOrderBean?)
        fun placeOrderSuccess(result: PlaceOrderSuccessBean?)
    }

    interface Presenter : IPresenter<View> {
        fun getOrderPrice(addressId: Int, couponId: String, preOrderNo: String, shippingType: Int, useIntegral: Boolean)

        /**
         * Shares preOrderNo, shippingType, useIntegral and couponId with getOrderPrice, while
         * placeOrder takes the resulting orderNo instead.
         */
        fun createOrder(mark: String, payChannel: String, preOrderNo: String, payType: String, shippingType: Int, useIntegral: Boolean, couponId: String)

        fun placeOrder(orderNo: String, payChannel: String, payType: String)
    }
}
