/*
 * Drives the login screen: each request method shows loading, subscribes to the matching
 * LoginModel Observable with RetryWithDelay applied, then hides loading and either forwards the
 * result to a view callback or shows an error. A result whose code equals ApiService.SUCCESS_CODE
 * counts as success; any other code shows the server message, and a failed stream shows the text
 * from ExceptionHandle. Every Disposable goes to addSubscription on the base presenter, and all
 * view access goes through the nullable mRootView, so results that arrive while it is null are
 * dropped, loading state included.
 */
package com.yf.ymyk.ui.login

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.utils.RxCountDown

class LoginPresenter : BasePresenter<LoginContract.View>(), LoginContract.Presenter {

    /**
     * Built on first use, so a presenter that never sends a request creates no model.
     */
    private val model: LoginModel by lazy {
        LoginModel()
    }

    override fun phoneLogin(phone: String, captcha: String) {
        mRootView?.showLoading()
        val disposable =
            model.login(phone, captcha).retryWhen(RetryWithDelay()).subscribe({ results ->
                mRootView?.run {
                    hideLoading()
                    if (results.code == ApiService.SUCCESS_CODE) {
                        phoneLogin(results.data)
                    } else {
                        // With a non-success code and a null message, nothing is shown; the only
                        // visible effect is that loading was hidden.
                        results.message?.let {
                            showError(it)
                        }
                    }
                }
            }, { e ->
                mRootView?.run {
                    hideLoading()
                    // Errors arrive here only once the retryWhen handler stops resubscribing;
                    // ExceptionHandle turns the Throwable into display text.
                    showError(ExceptionHandle.handleException(e))
                }
            })
        addSubscription(disposable)
    }

    override fun psdLogin(account: String, password: String) {
        mRootView?.showLoading()
        val disposable =
            model.psdLogin(account, password).retryWhen(RetryWithDelay()).subscribe({ results ->
                mRootView?.run {
                    hideLoading()
                    if (results.code == ApiService.SUCCESS_CODE) {
                        psdLogin(results.data)
                    } else {
                        results.message?.let {
                            showError(it)
                        }
                    }
                }
            }, { e ->
                mRootView?.run {
                    hideLoading()
                    showError(ExceptionHandle.handleException(e))
                }
            })
        addSubscription(disposable)
    }

    override fun getCaptcha(phone: String) {
        mRootView?.showLoading()
        val disposable =
            model.getCaptcha(phone).retryWhen(RetryWithDelay()).subscribe({ results ->
                mRootView?.run {
                    hideLoading()
                    if (results.code == ApiService.SUCCESS_CODE) {
                        // On success the view gets the server message rather than any data, since
                        // this call has no typed payload.
                        getCaptcha(results.message)
                    } else {
                        results.message?.let {
                            showError(it)
                        }
                    }
                }
            }, { e ->
                mRootView?.run {
                    hideLoading()
                    showError(ExceptionHandle.handleException(e))
                }
            })
        addSubscription(disposable)
    }

    override fun startCountDown() {
        // Each value RxCountDown emits for the argument 60 is pushed to the view; the disposable
        // is tracked through addSubscription like the requests.
        val disposable = RxCountDown.countdown(60).subscribe { time ->
            mRootView?.showCountDown(time)
        }
        addSubscription(disposable)
    }

    override fun oneKeyLogin(loginToken: String?) {
        mRootView?.showLoading()
        val disposable =
            model.oneKeyLogin(loginToken!!).retryWhen(RetryWithDelay()).subscribe({ results ->
                mRootView?.run {
                    hideLoading()
                    if (results.code == ApiService.SUCCESS_CODE) {
                        // A one-key login success is delivered through the view's psdLogin
                        // callback, the same one the password login uses.
                        psdLogin(results.data)
                    } else {
                        results.message?.let {
                            showError(it)
                        }
                    }
                }
            }, { e ->
                mRootView?.run {
                    hideLoading()
                    showError(ExceptionHandle.handleException(e))
                }
            })
        addSubscription(disposable)
    }

    /**
     * Not declared in LoginContract.Presenter, so callers need a LoginPresenter reference; success
     * reports only registerSuccess, with no returned data.
     */
    fun registerUser(phone:String,captcha:String,password:String) {
        mRootView?.showLoading()
        val disposable =
            model.registerUser(phone,captcha,password).retryWhen(RetryWithDelay()).subscribe({ results ->
                mRootView?.run {
                    hideLoading()
                    if (results.code == ApiService.SUCCESS_CODE) {
                        registerSuccess()
                    } else {
                        results.message?.let {
                            showError(it)
                        }
                    }
                }
            }, { e ->
                mRootView?.run {
                    hideLoading()
                    showError(ExceptionHandle.handleException(e))
                }
            })
        addSubscription(disposable)
    }


}
