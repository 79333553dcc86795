/*
 * Loads bill records of one type through BillRecordModel and reports the result to the attached
 * view. Loading is shown before the request and hidden when either a response or an error arrives,
 * so a retried request keeps the indicator up until it finally settles.
 */
package com.yf.ymyk.ui.bill.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.ui.bill.contract.BillRecordContract
import com.yf.ymyk.ui.bill.model.BillRecordModel
import io.reactivex.functions.Consumer

class BillRecordPresenter : BasePresenter<BillRecordContract.View>(), BillRecordContract.Presenter {

    private val listModel by lazy { BillRecordModel() }

    override fun getList(type: String) {
        mRootView?.showLoading()
        val disposable = listModel.getList(type)
            .retryWhen(RetryWithDelay())
            .subscribe(
                Consumer { results ->
                    if (mRootView != null) {
                        mRootView!!.hideLoading()
                        // Only a response carrying ApiService.SUCCESS_CODE delivers data; any
                        // other code shows its message, and a null message leaves the loading
                        // hidden with nothing shown.
                        if (results.code == ApiService.SUCCESS_CODE) {
                            mRootView!!.getListSuccess(results.data)
                        } else {
                            results.message?.let { mRootView!!.showError(it) }
                        }
                    }
                },
                Consumer { t ->
                    if (mRootView != null) {
                        mRootView!!.hideLoading()
                        mRootView!!.showError(ExceptionHandle.handleException(t))
                    }
                })
        addSubscription(disposable)
    }
}
