/*
 * Builds the network calls behind the shop-buy detail flow on RetrofitHelper.service. Each call
 * returns an Observable with the shared ioToMain transformer applied. The two lookups pass
 * preOrderNo directly. The price, order, bean exchange and payment requests first collect their
 * fields in a string-keyed map, serialize it with toJson and wrap it with
 * RetrofitHelper.buildBody. Nothing subscribes here, so the caller's subscription is what starts
 * each request.
 */
package com.yf.ymyk.ui.boxbuy.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.CouponListData
import com.yf.ymyk.bean.CreateOrderBean
import com.yf.ymyk.bean.OrderPriceReponseBean
import com.yf.ymyk.bean.PlaceOrderSuccessBean
import com.yf.ymyk.bean.ShopBuyDetailBean
import com.yf.ymyk.utils.toJson
import io.reactivex.Observable

class ShopBuyDetailModel {
    fun getShopBuyDetail(
        preOrderNo:String
    ): Observable<HttpResult<ShopBuyDetailBean>> {
        // The pre-order number goes straight to the service method instead of into a JSON body.
        return RetrofitHelper.service
            .getShopBuyDetail(
                preOrderNo
            )
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Reads coupons for a pre-order through the getOrderCoupon endpoint. The result is a plain
     * list, not a bean wrapper.
     */
    fun getCouponList(
        preOrderNo:String
    ): Observable<HttpResult<List<CouponListData>>> {
        return RetrofitHelper.service
            .getOrderCoupon(
                preOrderNo
            )
            .compose(SchedulerUtils.ioToMain())
    }
    /**
     * 获取订单价格
     */
    fun getOrderPrice(
        addressId: Int,
        couponId: Int,
        preOrderNo: String,
        shippingType: Int,
        useIntegral: Boolean
    ): Observable<HttpResult<OrderPriceReponseBean>> {
        // Values are typed Any, so the ints, the string and the boolean keep their own types in
        // the map. For example, addressId 3, couponId 0, preOrderNo P1, shippingType 1 and
        // useIntegral false give a five-entry map holding those values.
        val orderPriceRequestBody = mutableMapOf<String, Any>()
        orderPriceRequestBody["addressId"] = addressId
        orderPriceRequestBody["couponId"] = couponId
        orderPriceRequestBody["preOrderNo"] = preOrderNo
        orderPriceRequestBody["shippingType"] = shippingType
        orderPriceRequestBody["useIntegral"] = useIntegral
        return RetrofitHelper.service
            .getOrderPrice(
                RetrofitHelper.buildBody(orderPriceRequestBody.toJson())
            )
            .compose(SchedulerUtils.ioToMain())
    }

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
        mark:String
    ): Observable<HttpResult<CreateOrderBean>> {
        // Ten fields go into this map, and mark is included even when it is empty. The keys become
        // the body's field names, so renaming a key changes the request.
        val couponCreateOrderRequestBody = mutableMapOf<String, Any>()
        couponCreateOrderRequestBody["addressId"] = addressId
        couponCreateOrderRequestBody["couponId"] = couponId
        couponCreateOrderRequestBody["mark"] = mark
        couponCreateOrderRequestBody["payChannel"] = payChannel
        couponCreateOrderRequestBody["payType"] = payType
        couponCreateOrderRequestBody["phone"] = phone
        couponCreateOrderRequestBody["preOrderNo"] = preOrderNo
        couponCreateOrderRequestBody["realName"] = realName

        couponCreateOrderRequestBody["shippingType"] = shippingType
        couponCreateOrderRequestBody["useIntegral"] = useIntegral
        return RetrofitHelper.service
            .createCouponOrAliOrder(
                RetrofitHelper.buildBody(couponCreateOrderRequestBody.toJson())
            )
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * This three-field overload posts to the same createCouponOrAliOrder endpoint. It sends only
     * payChannel, payType and preOrderNo, with no address, coupon or buyer details.
     */
    fun createCouponCreateOrder(
        payChannel: String,
        payType: String,
        preOrderNo: String
    ): Observable<HttpResult<CreateOrderBean>> {
        val couponCreateOrderRequestBody = mutableMapOf<String, Any>()
        couponCreateOrderRequestBody["payChannel"] = payChannel
        couponCreateOrderRequestBody["payType"] = payType
        couponCreateOrderRequestBody["preOrderNo"] = preOrderNo
        return RetrofitHelper.service
            .createCouponOrAliOrder(
                RetrofitHelper.buildBody(couponCreateOrderRequestBody.toJson())
            )
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Posts to createBeanExchange with the address, coupon, buyer and mark fields, but with no
     * payChannel, payType, shippingType or useIntegral.
     */
    fun createBeanExchange(
        addressId: Int,
        couponId: Int,
        phone: String,
        preOrderNo: String,
        realName: String,
        mark: String
    ): Observable<HttpResult<CreateOrderBean>> {
        val beanExchangeRequestBody = mutableMapOf<String, Any>()
        beanExchangeRequestBody["addressId"] = addressId
        beanExchangeRequestBody["couponId"] = couponId
        beanExchangeRequestBody["mark"] = mark
        beanExchangeRequestBody["phone"] = phone
        beanExchangeRequestBody["preOrderNo"] = preOrderNo
        beanExchangeRequestBody["realName"] = realName
        return RetrofitHelper.service
            .createBeanExchange(
                RetrofitHelper.buildBody(beanExchangeRequestBody.toJson())
            )
            .compose(SchedulerUtils.ioToMain())
    }


    /**
     * Keyed by orderNo rather than preOrderNo, and these three fields make up the whole JSON body.
     */
    fun placeOrder(
        orderNo: String,
        payChannel: String,
        payType: String
    ): Observable<HttpResult<PlaceOrderSuccessBean>> {
        val placeOrderRequestBody = mutableMapOf<String, Any>()
        placeOrderRequestBody["orderNo"] = orderNo
        placeOrderRequestBody["payChannel"] = payChannel
        placeOrderRequestBody["payType"] = payType
        return RetrofitHelper.service
            .placeOrder(
                RetrofitHelper.buildBody(placeOrderRequestBody.toJson())
            )
            .compose(SchedulerUtils.ioToMain())
    }
}
