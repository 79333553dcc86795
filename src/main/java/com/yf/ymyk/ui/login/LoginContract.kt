/*
 * Defines the login screen's two-way contract: the presenter takes phone, password, captcha and
 * token requests, and reports back through view callbacks, with countdown ticks and registration
 * success as separate signals.
 */
package com.yf.ymyk.ui.login

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.LoginBean

interface LoginContract {

    interface View : IView {
        fun phoneLogin(result: LoginBean?)

        fun psdLogin(result: LoginBean?)

        fun getCaptcha(msg: String?)

        fun showCountDown(time: Int)

        fun registerSuccess()
    }

    interface Presenter : IPresenter<View> {

        fun phoneLogin(phone: String, captcha: String)

        fun psdLogin(account: String, password: String)

        fun getCaptcha(phone: String)

        fun startCountDown()

        fun oneKeyLogin(loginToken: String?)
    }
}
