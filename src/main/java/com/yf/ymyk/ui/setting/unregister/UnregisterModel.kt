package com.yf.ymyk.ui.setting.unregister

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.utils.UserCache
import com.yf.ymyk.utils.toJson
import io.reactivex.Observable

/**
 * Builds the two network requests for deletion, each composed with SchedulerUtils.ioToMain before
 * it is returned to the presenter.
 */
class UnregisterModel {
    fun getCaptcha(phone: String): Observable<HttpResult<Any>> {
        return RetrofitHelper.service.getCaptcha(phone)
            .compose(SchedulerUtils.ioToMain())
    }

    fun userWithdraw(captcha: String): Observable<HttpResult<Any>> {
        // With no cached user the account is sent as an empty string rather than failing locally.
        val params = mapOf(
            "account" to (UserCache.getUserInfo()?.phone ?: ""),
            "captcha" to captcha
        )
        // The map is serialized to JSON and wrapped as the request body by
        // RetrofitHelper.buildBody.
        return RetrofitHelper.service.userWithdraw(
            RetrofitHelper.buildBody(params.toJson())
        )
            .compose(SchedulerUtils.ioToMain())
    }
}
