/*
 * Drives the forgot-password flow. Each action shows loading, subscribes to a ForgetModel or
 * RxCountDown stream, registers it through addSubscription, and then forwards results to the view.
 * A server reply whose code differs from ApiService.SUCCESS_CODE becomes an error, and transport
 * failures go through ExceptionHandle. The countdown is independent, and getCaptcha does not start
 * it.
 */
package com.yf.ymyk.ui.login.forget.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.ui.login.forget.contract.ForgetContract
import com.yf.ymyk.ui.login.forget.model.ForgetModel
import com.yf.ymyk.utils.RxCountDown

class ForgetPresenter : BasePresenter<ForgetContract.View>(), ForgetContract.Presenter {

    /**
     * Created on first use, so the model exists only once a request is made.
     */
    private val model: ForgetModel by lazy { ForgetModel() }

    /**
     * 发送验证码
     */
    override fun getCaptcha(phone: String) {
        mRootView?.showLoading()
        addSubscription(
            model.getCaptcha(phone)
                .retryWhen(RetryWithDelay())
                .subscribe({
                    // Every callback goes through mRootView?.run, so when the view is null the
                    // result is dropped, including the hideLoading call.
                    mRootView?.run {
                        hideLoading()
                        if (it.code != ApiService.SUCCESS_CODE) {
                            // A failure reply without a message only hides the loading indicator;
                            // nothing else reaches the view.
                            it.message?.let { msg -> showError(msg) }
                        } else {
                            getCaptcha(it.message)
                        }
                    }
                }, {
                    mRootView?.run {
                        hideLoading()
                        showError(ExceptionHandle.handleException(it))
                    }
                })
        )
    }

    /**
     * 开始倒计时
     */
    override fun startCountDown() {
        // Each call adds a separate subscription, so two calls feed showCountDown from two
        // streams.
        addSubscription(
            RxCountDown.countdown(60)
                .subscribe {
                    mRootView?.showCountDown(it)
                }
        )

    }

    /**
     * 忘记密码
     */
    override fun forgetPsd(account: String, captcha: String, password: String) {
        mRootView?.showLoading()
        addSubscription(
            model.forgetPsd(account, captcha, password)
                .retryWhen(RetryWithDelay())
                .subscribe({
                    mRootView?.run {
                        hideLoading()
                        if (it.code != ApiService.SUCCESS_CODE) {
                            showError(it.message)
                        } else {
                            forgetPsdSuccess(it.message)
                        }
                    }
                }, {
                    mRootView?.run {
                        hideLoading()
                        showError(ExceptionHandle.handleException(it))
                    }
                })
        )
    }

}
