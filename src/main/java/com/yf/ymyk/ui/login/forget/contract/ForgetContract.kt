/*
 * Declares the MVP contract for the forgot-password screen: the presenter requests a captcha, runs
 * a countdown and resets the password, and the view receives each outcome.
 */
package com.yf.ymyk.ui.login.forget.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView

interface ForgetContract {
    interface Presenter : IPresenter<View> {
        fun getCaptcha(phone: String)

        fun startCountDown()

        fun forgetPsd(account:String,captcha:String,password:String)
    }

    interface View : IView {
        fun getCaptcha(msg: String?)
        fun forgetPsdSuccess(msg: String?)
        fun showCountDown(time: Int)
    }
}
