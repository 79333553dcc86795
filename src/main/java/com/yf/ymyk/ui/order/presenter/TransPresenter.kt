/*
 * Fetches the trans info and the order detail of one order by id and hands each to the attached
 * view. Both methods show loading, subscribe to the model call with RetryWithDelay, hide loading
 * on success and on error, and register the disposable through addSubscription. A response that
 * arrives with no view attached is ignored.
 */
package com.yf.ymyk.ui.order.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.ui.order.contract.TransContract
import com.yf.ymyk.ui.order.model.TransModel
import io.reactivex.functions.Consumer

class TransPresenter : BasePresenter<TransContract.View>(), TransContract.Presenter{

    private val model: TransModel by lazy { TransModel() }

    override fun getTransInfo(orderId: String) {
        mRootView?.showLoading()
        val disposable = model.getTransInfo(orderId)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {results ->
                mRootView?.let {
                    it.hideLoading()
                    if (results.code != ApiService.SUCCESS_CODE) {
                        // A failure code without a message only hides loading, so nothing else
                        // reaches the view.
                        if (results.message != null) {
                            it.showError(results.message)
                        }
                    } else {
                        // The data is asserted non-null here, while getOrderDetail passes
                        // results.data through as received.
                        it.loadTransInfo(results.data!!)
                    }
                }
            }, Consumer { t ->
                mRootView?.let {
                    it.hideLoading()
                    // Errors, including any that end the retry policy, reach the view as the
                    // message string from ExceptionHandle.
                    it.showError(ExceptionHandle.handleException(t))
                }
            })
        addSubscription(disposable)
    }

    /**
     * Carries no override modifier, so it is not a member of TransContract.Presenter and can only
     * be called through a TransPresenter reference.
     */
    fun getOrderDetail(orderId: String) {
        mRootView?.showLoading()
        val disposable = model.getOrderDetail(orderId)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {results ->
                mRootView?.let {
                    it.hideLoading()
                    if (results.code != ApiService.SUCCESS_CODE) {
                        if (results.message != null) {
                            it.showError(results.message)
                        }
                    } else {
                        // Passed on as received, so the view must handle whatever the success
                        // response holds in data.
                        it.getOrderDetailSuccess(results.data)
                    }
                }
            }, Consumer { t ->
                mRootView?.let {
                    it.hideLoading()
                    it.showError(ExceptionHandle.handleException(t))
                }
            })
        addSubscription(disposable)
    }
}
