/*
 * Runs the main screen's patient bind list request through MainModel and sends the outcome to the
 * attached view. getVersionHandler does nothing here.
 */
package com.yf.ymyk.ui.main

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.bean.PatientBindListBean
import io.reactivex.functions.Consumer

class MainPresenter : BasePresenter<MainContract.View>(),
    MainContract.Presenter {

    private val  model by lazy {   MainModel() }

    override fun getVersionHandler() {

    }

    /**
     * RetryWithDelay decides, through retryWhen, whether a failed request is subscribed again. If
     * the view is detached (mRootView null), both results and errors are dropped.
     */
    override fun patientBindList(type: String) {
        val disposable = model.patientBindList(type)
            .retryWhen(
                RetryWithDelay()
            )
            .subscribe(Consumer<HttpResult<PatientBindListBean>> { results ->
                mRootView?.apply {
                    // A code other than ApiService.SUCCESS_CODE shows the server message, and only
                    // when it is non-null. A success passes data to the view even when it is null.
                    if (results.code != ApiService.SUCCESS_CODE) {
                        results.message?.let { showError(it) }
                    } else {
                        patientBindList(results.data)
                    }
                }
            }, Consumer<Throwable> { t ->
                mRootView?.apply {
                    // Errors are turned into a message by ExceptionHandle before being shown.
                    showError(ExceptionHandle.handleException(t))
                }
            })
        // The subscription is handed to the base presenter through addSubscription.
        addSubscription(disposable)
    }
}
