package com.yf.ymyk.ui.setting.unregister

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView

/**
 * Pairs the screen's captcha and countdown callbacks with the presenter calls that trigger them.
 */
interface UnregisterContract {
    interface View : IView{
        fun getCaptcha(msg: String?)
        fun showCountDown(time: Int)
    }

    interface Presenter : IPresenter<View> {
        fun getCaptcha(phone: String)
        fun startCountDown()
    }
}
