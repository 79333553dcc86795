/*
 * Pairs the requests of the shop-buy detail screen with the view callbacks that receive their
 * result types. The requests cover detail and coupon lookups by pre-order number, price quotes,
 * order creation and payment placement. The view callbacks take nullable beans, except
 * loadCouponList, which takes a non-null list.
 */
package com.yf.ymyk.ui.boxbuy.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.CouponListData
import com.yf.ymyk.bean.CreateOrderBean
import com.yf.ymyk.bean.OrderPriceReponseBean
import com.yf.ymyk.bean.PlaceOrderSuccessBean
import com.yf.ymyk.bean.ShopBuyDetailBean

interface ShopBuyDetailContract {
    interface View : IView {
        fun getShopBuyDetailSuccess(result: ShopBuyDetailBean?)
        fun getOrderPriceSuccess(result: OrderPriceReponseBean?)
        fun getCouponCreateOrderSuccess(result: CreateOrderBean?)
        fun placeOrderSuccess(result: PlaceOrderSuccessBean?)
        fun beanExchangeEnd(result: CreateOrderBean?)
        fun loadCouponList(result: List<CouponListData>)
    }

    interface Presenter : IPresenter<View> {
        fun getShopBuyDetail(preOrderNo:String)
        fun getCouponList(preOrderNo: String)
        /**
         * 获取订单价格
         */
        fun getOrderPrice(
            addressId: Int,
            couponId: Int,
            preOrderNo: String,
            shippingType: Int,
            useIntegral: Boolean
        )

        /**
         * Takes every field that the model's ten-argument createCouponCreateOrder overload sends.
         * The model's three-field overload is not exposed by this contract.
         */
        fun createCouponCreateOrder(
            addressId: Int,
            couponId: Int,
            payChannel: String,
            payType: String,
            phone: String,
            preOrderNo: String,
            realName: String,
            shippingType: Int,
            useIntegral: Boolean,
            mark: String
        )

        /**
         * Pays an order by orderNo, which is not the preOrderNo used by the other requests.
         */
        fun placeOrder(
            orderNo: String,
            payChannel: String,
            payType: String
        )
    }
}
