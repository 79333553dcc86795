/*
 * Builds the request bodies for the blind-box purchase flow and returns each server call as an
 * Observable. One call prices a pre-order, one creates an order from it, and one pays an order by
 * its order number. Each method fills a LinkedHashMap and serializes it with toJson. It then wraps
 * the JSON with RetrofitHelper.buildBody and composes the call with SchedulerUtils.ioToMain, so
 * callers only subscribe. The pricing and order-creation calls both send the same preOrderNo,
 * shippingType, useIntegral and optional couponId.
 */
package com.yf.ymyk.ui.box.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.CreateOrderBean
import com.yf.ymyk.bean.OrderPriceReponseBean
import com.yf.ymyk.bean.PlaceOrderSuccessBean
import com.yf.ymyk.utils.toJson

import io.reactivex.Observable

class BoxBuyDetailModel {


    /**
     * 获取盲盒订单价格信息
     */
    fun getOrderPrice(
        addressId: Int,
        couponId: String,
        preOrderNo: String,
        shippingType: Int,
        useIntegral: Boolean
    ): Observable<HttpResult<OrderPriceReponseBean>> {
        // couponId is added only when it is not empty, so an empty string sends no couponId key at
        // all rather than an empty value.
        return LinkedHashMap<String, Any>().also {
            if (couponId != "") {
                it["couponId"] = couponId
            }
            it["preOrderNo"] = preOrderNo
            it["shippingType"] = shippingType
            it["useIntegral"] = useIntegral
        }.let {
            RetrofitHelper.service.getOrderPrice(
                RetrofitHelper.buildBody(it.toJson())
            )
                .compose(SchedulerUtils.ioToMain())
        }
    }

    fun createBuyBoxOrder(
        mark: String,
        payChannel: String, //支付通道
        payType: String, //购买方式
        preOrderNo: String, //预订单号
        shippingType: Int, //快递类型
        useIntegral: Boolean, //是否使用积分
        couponId: String //优惠券id
    ): Observable<HttpResult<CreateOrderBean>> {
        // Sends the same fields as getOrderPrice plus mark, payChannel and payType. An empty
        // couponId is again left out, and LinkedHashMap keeps the keys in insertion order.
        return LinkedHashMap<String, Any>().also {
            it["mark"] = mark
            it["payChannel"] = payChannel
            it["payType"] = payType
            it["preOrderNo"] = preOrderNo
            it["shippingType"] = shippingType
            it["useIntegral"] = useIntegral
            if (couponId != "") {
                it["couponId"] = couponId
            }
        }.run {
            RetrofitHelper.service.createBuyBoxCouponOrAliOrder(
                RetrofitHelper.buildBody(this.toJson())
            ).compose(SchedulerUtils.ioToMain())
        }
    }

    //普通支付支付订单
    fun placeOrder(
        orderNo: String,
        payChannel: String,
        payType: String
    ): Observable<HttpResult<PlaceOrderSuccessBean>> {
        // Only the order number and the two payment fields go into this body, with no coupon or
        // shipping data.
        return LinkedHashMap<String, Any>().also {
            it["orderNo"] = orderNo
            it["payChannel"] = payChannel
            it["payType"] = payType
        }.run {
            RetrofitHelper.service.placeOrder(
                RetrofitHelper.buildBody(this.toJson())
            )
                .compose(SchedulerUtils.ioToMain())
        }
    }
}
