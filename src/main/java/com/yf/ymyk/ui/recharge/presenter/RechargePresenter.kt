/*
 * Sends one recharge order per call, showing loading first and routing the outcome to
 * rechargeSuccess or showError; every callback checks mRootView, so a detached view receives
 * nothing.
 */
package com.yf.ymyk.ui.recharge.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.ui.recharge.contract.RechargeContract
import com.yf.ymyk.ui.recharge.model.RechargeModel

class RechargePresenter : BasePresenter<RechargeContract.View>(), RechargeContract.Presenter {
    private val listModel by lazy { RechargeModel() }

    override fun recharge(from: String, payType: String, price: String) {
        mRootView?.showLoading()

        // retryWhen resubscribes as RetryWithDelay decides, so a failed recharge request can be
        // sent again; the error callback runs only when the error is passed on.
        val disposable = listModel.recharge( from,payType,price)
                .retryWhen(RetryWithDelay())
                .subscribe({ results ->
                    mRootView?.let {
                        it.hideLoading()
                        // A non-success code ends here with loading hidden; a null message means
                        // the view gets no error text.
                        if (results.code != ApiService.SUCCESS_CODE) {
                            results.message?.let { mes -> it.showError(mes) }
                            return@let
                        }
                        it.rechargeSuccess(results.data)
                    }
                }, { t ->
                    mRootView?.let {
                        it.hideLoading()
                        it.showError(ExceptionHandle.handleException(t))
                    }
                })

        addSubscription(disposable)
    }

}
