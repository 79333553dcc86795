/*
 * Loads the box list for one batch. It shows loading, fetches through the lazily created model
 * with RetryWithDelay handling failures, then hides loading and either passes the data to
 * getBoxListSuccess or shows an error. A non-success code shows the server's message, and a thrown
 * error shows ExceptionHandle's text.
 */
package com.yf.ymyk.ui.box.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.bean.BoxDetailListBean
import com.yf.ymyk.ui.box.contract.BoxDetailListContract
import com.yf.ymyk.ui.box.model.BoxDetailListModel

import io.reactivex.functions.Consumer

class BoxDetailListPresenter :
        BasePresenter<BoxDetailListContract.View>(),
        BoxDetailListContract.Presenter {

    private val model: BoxDetailListModel by lazy { BoxDetailListModel() }
    override fun getBoxList(batchId: String) {
        getMRootView()?.showLoading()
        // batchId is passed through unchanged and selects which batch's boxes are returned.
        val disposable = model.getBoxList(batchId)
                .retryWhen(RetryWithDelay())
                .subscribe(Consumer<HttpResult<BoxDetailListBean>> {
                    results ->
                    getMRootView()?.let {
                        it.hideLoading()
                        if (results.code != ApiService.SUCCESS_CODE) {
                            // With a null message the spinner still closes, but no error text
                            // appears.
                            results.message?.let { it1 -> it.showError(it1) }
                        } else {
                            it.getBoxListSuccess(results.data)
                        }
                    }
                }, Consumer { t ->
                    getMRootView()?.let {
                        it.hideLoading()
                        it.showError(ExceptionHandle.handleException(t))
                    }
                })

        // The disposable is handed to the base presenter so the request's lifetime is tied to it.
        addSubscription(disposable)
    }
}
