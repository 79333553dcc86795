/*
 * Sends a report through ReportModel, retrying with RetryWithDelay, and maps the outcome onto the
 * view. A success code calls reportEnd, any other code shows the server message, and a stream
 * error shows text from ExceptionHandle.
 */
package com.yf.ymyk.ui.address.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.ui.address.contract.ReportContract
import com.yf.ymyk.ui.address.model.ReportModel

class ReportPresenter : BasePresenter<ReportContract.View>(), ReportContract.Presenter {

    private val model by lazy { ReportModel() }

    override fun addReportInfo(content: String, name: String, phone: String, pic: List<String>) {
        mRootView?.showLoading()
        addSubscription(
            model.addReportInfo(content, name, phone, pic).retryWhen(RetryWithDelay()).subscribe({ result ->
                mRootView?.apply {
                    // The loader is hidden before branching, so reportEnd and showError both run
                    // with it already dismissed.
                    hideLoading()
                    if (result.code != ApiService.SUCCESS_CODE)
                        result.message?.let { this.showError(it) }
                    else
                        this.reportEnd()
                }
            }, { t ->
                mRootView?.apply {
                    hideLoading()
                    showError(ExceptionHandle.handleException(t))
                }
            })
        )
    }
}
