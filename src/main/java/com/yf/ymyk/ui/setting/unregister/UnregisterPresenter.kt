/*
 * Drives the captcha, withdrawal and countdown flows for the deletion screen. Each request shows
 * loading, retries through RetryWithDelay, then hides loading and branches on the result code.
 * Every disposable goes through addSubscription. All view calls are null-safe, so results that
 * arrive after detach are ignored.
 */
package com.yf.ymyk.ui.setting.unregister

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.exception.LoginEvent
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.utils.RxCountDown
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class UnregisterPresenter : BasePresenter<UnregisterContract.View>(), UnregisterContract.Presenter {
    private val model: UnregisterModel by lazy { UnregisterModel() }
    override fun getCaptcha(phone: String) {
        mRootView?.showLoading()
        val disposable = model.getCaptcha(phone)
            .retryWhen(RetryWithDelay())
            .subscribe(
                Consumer { results ->
                    mRootView?.hideLoading()
                    // A failed code whose message is null hides loading and shows nothing.
                    if (results.code != ApiService.SUCCESS_CODE) {
                        results.message?.let { mRootView?.showError(it) }
                    } else {
                        // The message is passed even when null; the view then skips the toast and
                        // the countdown.
                        mRootView?.getCaptcha(results.message)

                    }
                },
                Consumer { t ->
                    mRootView?.hideLoading()
                    // Reached when the request still fails after RetryWithDelay; ExceptionHandle
                    // turns the throwable into display text.
                    mRootView?.showError(ExceptionHandle.handleException(t))
                }
            )
        addSubscription(disposable)
    }

    fun userWithdraw(captcha: String) {
        mRootView?.showLoading()
        val disposable = model.userWithdraw(captcha)
            .retryWhen(RetryWithDelay())
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { results ->
                    mRootView?.hideLoading()
                    if (results.code != ApiService.SUCCESS_CODE) {
                        results.message?.let { mRootView?.showError(it) }
                    } else {
                        // Account is gone, so signal a logout
                        EventBus.getDefault().post(LoginEvent(false))
                    }
                },
                Consumer { t ->
                    mRootView?.hideLoading()
                    mRootView?.showError(ExceptionHandle.handleException(t))
                }
            )
        addSubscription(disposable)
    }

    override fun startCountDown() {
        // Counts down from 60 and forwards each value, so the send button stays disabled until a
        // tick of 0 arrives.
        val disposable = RxCountDown.countdown(60)
            .subscribe {
                mRootView?.showCountDown(it)
            }
        addSubscription(disposable)
    }

}
