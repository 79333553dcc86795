/*
 * Drives the profile-completion view: each call shows loading, subscribes to the model's
 * Observable retried through RetryWithDelay, then hides loading and either forwards the data or
 * shows an error. Every view access goes through nullable mRootView, so results arriving while it
 * is null are ignored.
 */
package com.yf.ymyk.ui.login.info

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import java.io.File
import com.yf.ymyk.api.ApiService

/**
 * Describe: 完善信息
 */
class InfoInitialPresenter : BasePresenter<InfoInitialContract.View>(), InfoInitialContract.Presenter {

    /**
     * Lazy, so the model is built on the first request.
     */
    private val model: InfoInitialModel by lazy { InfoInitialModel() }

    override fun upImg(file: File) {
        mRootView?.showLoading()
        val disposable = model.upImg(file)
                .retryWhen(RetryWithDelay())
                .subscribe({ result ->
                    mRootView?.run {
                        hideLoading()
                        // A reply with a non-success code counts as failure; if its message is
                        // null, loading hides but no error is shown.
                        if (result.code != ApiService.SUCCESS_CODE) {
                            result.message?.run { showError(this) }
                        } else {
                            upImg(result.data)
                        }
                    }
                }) { t ->
                    mRootView?.run {
                        hideLoading()
                        // Errors land here only once RetryWithDelay stops retrying.
                        showError(ExceptionHandle.handleException(t))
                    }
                }

        // Registered so the base presenter can dispose the request.
        addSubscription(disposable)
    }

    override fun saveInfo(name: String, sex: Int, birthday: String, picUrl: String?) {
        mRootView?.showLoading()
        val disposable = model.saveInfo(name, sex, birthday, picUrl)
                .retryWhen(RetryWithDelay())
                .subscribe({ result ->
                    mRootView?.run {
                        hideLoading()
                        if (result.code != ApiService.SUCCESS_CODE) {
                            result.message?.run { showError(this) }
                        } else {
                            saveInfo(result.data)
                        }
                    }
                }) { t ->
                    mRootView?.run {
                        hideLoading()
                        showError(ExceptionHandle.handleException(t))
                    }
                }

        addSubscription(disposable)
    }
}
