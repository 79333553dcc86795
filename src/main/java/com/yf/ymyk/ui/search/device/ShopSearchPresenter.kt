/*
 * Runs the model's search request with retries from RetryWithDelay and reports each result or
 * error to the view attached at that moment. The disposable goes to addSubscription so the base
 * presenter keeps track of it.
 */
package com.yf.ymyk.ui.search.device

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.bean.SearchShopBean

import io.reactivex.functions.Consumer

class ShopSearchPresenter : BasePresenter<ShopSearchContract.View>(),
    ShopSearchContract.Presenter {
    private val model by lazy { ShopSearchModel() }
    override fun searchList(
        cid: Int,
        keyword: String,
        limit: Int,
        page: Int,
        priceType: Int,
        sort: Map<String, String>
    ) {
        val disposable = model.searchList(cid, keyword, limit, page, priceType, sort)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer<HttpResult<SearchShopBean>> { results ->
                val mRootView = mRootView
                if (mRootView != null) {
                    mRootView.hideLoading()
                    // A non-success code shows the server message, if present, instead of passing
                    // data on; hideLoading runs either way.
                    if (results.code != ApiService.SUCCESS_CODE) {
                        if (results.message != null) {
                            mRootView.showError(results.message)
                        }
                    } else {
                        mRootView.searchListSuccess(results.data)
                    }
                }
            }, Consumer<Throwable> { t ->
                val mRootView = mRootView
                if (mRootView != null) {
                    // Errors that reach this point are turned into a display message by
                    // ExceptionHandle.
                    mRootView.showError(ExceptionHandle.handleException(t))
                }
            })
        addSubscription(disposable)
    }

}
