/*
 * Wraps the three network calls the chat screen needs. Each method returns the service Observable
 * composed with SchedulerUtils.ioToMain(). ChatPresenter subscribes to these, adds retrying and
 * reads the HttpResult code.
 */
package com.yf.ymyk.ui.chat

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.ChatInfoBean
import com.yf.ymyk.bean.OrderDetailBean
import com.yf.ymyk.utils.toJson

import io.reactivex.Observable

class ChatModel {
    fun getChatDetail(huanxin_username: String):Observable<HttpResult<ChatInfoBean>>{
        return RetrofitHelper.service.getChatDetail(huanxin_username)
                .compose(SchedulerUtils.ioToMain())
    }
    fun getOrderDetail(orderID: String):Observable<HttpResult<OrderDetailBean>>{
        return RetrofitHelper.service.getOrderDetail(orderID)
                .compose(SchedulerUtils.ioToMain())
    }
    fun updateOrderStatus(order_ID:String,order_status: Int,questions_times: Int):Observable<HttpResult<Any>>{
        // Map keys are the server's field names, so renaming a key changes the request; for
        // example, "A1", 2 and 3 give order_ID, order_status and questions_times with those
        // values.
        val map = mutableMapOf<String, Any>()
        map["order_ID"] = order_ID
        map["order_status"] = order_status
        map["questions_times"] = questions_times
        // Only this call sends a JSON body built from a map; the other two pass their single
        // argument straight to the service.
        val requestBody = RetrofitHelper.buildBody(map.toJson())
        return RetrofitHelper.service.updateOrderStatus(requestBody)
                .compose(SchedulerUtils.ioToMain())
    }
}
