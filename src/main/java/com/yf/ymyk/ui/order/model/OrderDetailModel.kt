/*
 * Wraps the order-detail network calls, each returning an Observable of HttpResult for a presenter
 * to subscribe to. Most calls are composed with SchedulerUtils.ioToMain so results arrive on the
 * main thread. delOrder instead sends a JSON body built from a one-entry map and returns the
 * service Observable uncomposed.
 */
package com.yf.ymyk.ui.order.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.OrderDetailBean
import com.yf.ymyk.ui.order.TransBean
import com.yf.ymyk.utils.toJson

import io.reactivex.Observable

class OrderDetailModel {

    fun getOrderDetail(orderId: String): Observable<HttpResult<OrderDetailBean>> =
            RetrofitHelper.service.getOderDetailData(orderId).compose(SchedulerUtils.ioToMain())

    fun delOrder(orderId: String): Observable<HttpResult<Any>> {
        val map = mutableMapOf<String, String>()
        map["id"] = orderId
        return RetrofitHelper.service.delOrder(RetrofitHelper.buildBody(map.toJson()))
    }

    fun cancelOrder(orderId: String): Observable<HttpResult<Any>> {
        return RetrofitHelper.service.cancelOrder(orderId).compose(SchedulerUtils.ioToMain())
    }

    fun receiveOrder(orderId: String): Observable<HttpResult<Any>> {
        // Integer.parseInt throws NumberFormatException for a non-numeric id at call time, before
        // any Observable exists.
        return RetrofitHelper.service.receiveOrder(Integer.parseInt(orderId)).compose(SchedulerUtils.ioToMain())
    }

    fun getTransInfo(orderId: String): Observable<HttpResult<TransBean>> =
            RetrofitHelper.service.getTransInfo(orderId).compose(SchedulerUtils.ioToMain())

}
