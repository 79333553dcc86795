/*
 * Wraps the tracking-info and order-detail requests for one order id, both composed with ioToMain
 * so subscribers get results on the main thread.
 */
package com.yf.ymyk.ui.order.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.OrderDetailBean
import com.yf.ymyk.ui.order.TransBean

import io.reactivex.Observable

class TransModel {

    fun getTransInfo(orderId: String): Observable<HttpResult<TransBean>> =
            RetrofitHelper.service.getTransInfo(orderId).compose(SchedulerUtils.ioToMain())

    fun getOrderDetail(orderId: String): Observable<HttpResult<OrderDetailBean>> =
            RetrofitHelper.service.getOderDetailData(orderId).compose(SchedulerUtils.ioToMain())

}
