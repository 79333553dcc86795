/*
 * Builds the network calls for the forgot-password screen. Each method returns an Observable from
 * RetrofitHelper.service with the shared SchedulerUtils.ioToMain transformer applied, and the
 * caller is responsible for subscribing.
 */
package com.yf.ymyk.ui.login.forget.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.BaseResponseBean
import com.yf.ymyk.utils.toJson
import io.reactivex.Observable

class ForgetModel {
    /**
     * 发送验证码
     */
    fun getCaptcha(phone: String): Observable<HttpResult<Any>> {
        return RetrofitHelper.service
            .getCaptcha(phone)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 忘记密码
     */
    fun forgetPsd(
        account: String,
        captcha: String,
        password: String
    ): Observable<BaseResponseBean> {
        // The three fields go into one map, which is serialized with toJson and wrapped by
        // RetrofitHelper.buildBody as the request body.
        val keyMap = mutableMapOf<String, String>()
        keyMap["account"] = account
        keyMap["captcha"] = captcha
        keyMap["password"] = password
        return RetrofitHelper.service
            .forgetPsd(RetrofitHelper.buildBody(keyMap.toJson()))
            .compose(SchedulerUtils.ioToMain())
    }
}
