/*
 * Wraps the shop detail network calls. Each method calls the Retrofit service and applies
 * SchedulerUtils.ioToMain to the returned Observable, so the presenter can subscribe to it
 * directly.
 */
package com.yf.ymyk.ui.shop.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.ShopDetailBean
import com.yf.ymyk.utils.toJson

import io.reactivex.Observable

class ShopDetailModel {
    fun getShopDetail(id: Int): Observable<HttpResult<ShopDetailBean>> {
        return RetrofitHelper.service.getShopDetialData(id)
                .compose(SchedulerUtils.ioToMain())
    }
    fun addCollect( category:String,id: Int): Observable<HttpResult<String>> {
        // Request fields are gathered as strings and serialized to JSON for the body. Only
        // addCollect sends a body; the other two calls pass the id to the service directly.
        val map = mutableMapOf<String, String>()
        map["category"] = "store"
        map["id"] = id.toString()
        return RetrofitHelper.service.addCollect(
            RetrofitHelper.buildBody(
                map.toJson()
            )
        )
                .compose(SchedulerUtils.ioToMain())
    }
    fun cancelCollect(id: Int): Observable<HttpResult<String>> {
        return RetrofitHelper.service.cancelCollect(id)
                .compose(SchedulerUtils.ioToMain())
    }

}
