/*
 * Turns a product choice into an order-number request. The fields go into a LinkedHashMap, are
 * serialised with toJson and sent through RetrofitHelper, and the result comes back through
 * SchedulerUtils.ioToMain.
 */
package com.yf.ymyk.dialog.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.OrderDetail
import com.yf.ymyk.bean.OrderNoBean
import com.yf.ymyk.utils.toJson
import io.reactivex.Observable
import java.util.LinkedHashMap

class ChooseSkuModel {

    //获取订单号
    fun getOrderNo(
        attrValueId: Int,
        preOrderType: String,
        productId: Int,
        productNum: Int,
        orderDetails: List<OrderDetail>
    ): Observable<HttpResult<OrderNoBean>> {
        val hashMap = LinkedHashMap<String, Any>()
        // The ids and the count are sent as strings. preOrderType and the orderDetails list go in
        // unchanged, so toJson decides how the list is written.
        hashMap["attrValueId"] = attrValueId.toString()
        hashMap["preOrderType"] = preOrderType
        hashMap["productId"] = productId.toString()
        hashMap["productNum"] = productNum.toString()
        hashMap["orderDetails"] = orderDetails
        return RetrofitHelper.service.getOrderNo(RetrofitHelper.buildBody(hashMap.toJson()))
            .compose(SchedulerUtils.ioToMain())
    }
}
