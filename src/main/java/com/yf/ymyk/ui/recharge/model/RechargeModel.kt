/*
 * Builds the recharge request body from the caller's three values and returns the service call as
 * an Observable for the presenter to subscribe to.
 */
package com.yf.ymyk.ui.recharge.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.PlaceOrderSuccessBean
import com.yf.ymyk.utils.toJson
import io.reactivex.Observable

class RechargeModel {

    fun recharge(from: String,payType: String,price: String): Observable<HttpResult<PlaceOrderSuccessBean>> {
        // rechar_id is always 0 here; toJson serializes the map and buildBody wraps it as the
        // request body.
        val json = mapOf(
                "from" to from,
                "payType" to payType,
                "price" to price,
                "rechar_id" to 0
        )
        return RetrofitHelper.service.recharge(RetrofitHelper.buildBody(json.toJson()))
                .compose(SchedulerUtils.ioToMain())
    }
}
