/*
 * Builds the box-buying requests and returns each as an Observable composed with
 * SchedulerUtils.ioToMain, for the presenter to subscribe to. Two methods put their fields in a
 * LinkedHashMap, serialise it with toJson and wrap it with RetrofitHelper.buildBody. The third
 * passes its two strings straight to the service.
 */
package com.yf.ymyk.dialog.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.BoxHomeBean
import com.yf.ymyk.bean.OrderNoBean
import com.yf.ymyk.utils.toJson
import io.reactivex.Observable
import java.util.LinkedHashMap

class BuyPayBoxModel {
    //获取订单号
    fun buyPayBox(amount: Int, id: Int, couponId: String): Observable<HttpResult<OrderNoBean>> {
        val hashMap = LinkedHashMap<String, Any>()
        hashMap["amount"] = amount
        hashMap["id"] = id
        // The coupon id itself is never sent. Any non-empty id adds isCoupon = 1, and an empty one
        // leaves the key out.
        if (couponId != "") {
            hashMap["isCoupon"] = 1
        }
        return RetrofitHelper.service.buyPayBox(RetrofitHelper.buildBody(hashMap.toJson()))
            .compose(SchedulerUtils.ioToMain())
    }

    fun buyBoxPayInfo(couponId: String, boxId: String): Observable<HttpResult<BoxHomeBean>> {
        val hashMap = LinkedHashMap<String, Any>()
        // The box id goes under the key "id"; a coupon is sent as isCoupon = 1, as in buyPayBox.
        hashMap["id"] = boxId
        if (couponId != "") {
            hashMap["isCoupon"] = 1
        }
        return RetrofitHelper.service.buyBoxPayInfo(RetrofitHelper.buildBody(hashMap.toJson()))
            .compose(SchedulerUtils.ioToMain())
    }

    fun buyNewUserDialog(couponId: String, boxId: String): Observable<HttpResult<BoxHomeBean>> {
        // Unlike the other two methods, no JSON body is built here; both strings go to the service
        // as separate arguments.
        return RetrofitHelper.service.buyNewUserDialog(couponId, boxId)
            .compose(SchedulerUtils.ioToMain())
    }
}
