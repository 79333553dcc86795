/*
 * Wraps the order-list network calls as Observables of HttpResult. Only getOrderList is composed
 * with ioToMain; the others return the service Observable as is.
 */
package com.yf.ymyk.ui.order.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.OrderListBean
import com.yf.ymyk.utils.toJson

import io.reactivex.Observable

class OrderListModel {
    fun getOrderList(order_type:Int): Observable<HttpResult<OrderListBean>> =
            RetrofitHelper.service.getOrderList(order_type, 100, 1).compose(SchedulerUtils.ioToMain())
    fun delOrder(orderId: String): Observable<HttpResult<Any>> {
        val map = mutableMapOf<String, String>()
        map["id"] = orderId
        return RetrofitHelper.service.delOrder(RetrofitHelper.buildBody(map.toJson()))
    }

    fun cancelOrder(orderId: String): Observable<HttpResult<Any>> {
        return RetrofitHelper.service.cancelOrder(orderId)
    }

    fun receiveOrder(orderId: String): Observable<HttpResult<Any>> {
        // parseInt throws at call time if orderId is not a decimal integer.
        return RetrofitHelper.service.receiveOrder(Integer.parseInt(orderId))
    }
}
