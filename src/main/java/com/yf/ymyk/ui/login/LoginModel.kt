/*
 * Builds the login and registration network calls: each method packs its arguments into a string
 * map, serializes it with toJson, wraps it with RetrofitHelper.buildBody and passes it to the
 * shared Retrofit service, then composes SchedulerUtils.ioToMain before returning the Observable.
 * Nothing is subscribed here; the presenter subscribes and keeps the disposable.
 */
package com.yf.ymyk.ui.login

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.LoginBean
import com.yf.ymyk.utils.toJson

import io.reactivex.Observable

class LoginModel {

    fun login(phone: String, captcha: String): Observable<HttpResult<LoginBean>> {
        val params = mutableMapOf<String, String>()
        params["phone"] = phone
        params["captcha"] = captcha
        return RetrofitHelper.service.phoneLogin(RetrofitHelper.buildBody(params.toJson()))
            .compose(SchedulerUtils.ioToMain())
    }

    fun psdLogin(account: String, password: String): Observable<HttpResult<LoginBean>> {
        val params = mutableMapOf<String, String>()
        params["account"] = account
        params["password"] = password
        return RetrofitHelper.service.psdLogin(RetrofitHelper.buildBody(params.toJson()))
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Unlike the login calls, the result type carries no typed payload, so callers can only check
     * its code and message.
     */
    fun registerUser(phone:String,captcha:String,password:String): Observable<HttpResult<Any>> {
        val params = mutableMapOf<String, String>()
        params["phone"] = phone
        params["password"] = password
        params["captcha"] = captcha
        return RetrofitHelper.service.registerUser(RetrofitHelper.buildBody(params.toJson()))
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The phone goes straight to the service call instead of into a JSON body, so this method
     * builds no params map.
     */
    fun getCaptcha(phone: String): Observable<HttpResult<Any>> {
        return RetrofitHelper.service.getCaptcha(phone)
            .compose(SchedulerUtils.ioToMain())
    }

    fun oneKeyLogin(loginToken: String): Observable<HttpResult<LoginBean>> {
        val params = mutableMapOf<String, String>()
        params["loginToken"] = loginToken
        return RetrofitHelper.service.oneKeyLogin(RetrofitHelper.buildBody(params.toJson()))
            .compose(SchedulerUtils.ioToMain())
    }


}
