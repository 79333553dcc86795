/*
 * Drives the home data screen. Each request shows loading, subscribes to the matching
 * HomeDataModel Observable with RetryWithDelay applied, and registers the subscription through
 * addSubscription. Both result paths hide loading first. A response whose code differs from
 * ApiService.SUCCESS_CODE shows its message as an error; otherwise the payload goes to the View
 * callback. Thrown errors are turned into text by ExceptionHandle.
 */
package com.yf.ymyk.ui.main.home.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.ui.main.home.contract.HomeDataContract
import com.yf.ymyk.ui.main.home.model.HomeDataModel

import io.reactivex.functions.Consumer

class HomeDataPresenter:BasePresenter<HomeDataContract.View>(),HomeDataContract.Presenter{

    /**
     * Created on the first request and reused for every later call.
     */
    private val model by lazy { HomeDataModel() }

    override fun getData() {
        mRootView?.showLoading()
        addSubscription(model.getTabData().retryWhen(RetryWithDelay()).subscribe(Consumer {
            // If mRootView is null when a result arrives, run skips every callback, hideLoading
            // included.
            mRootView?.run {
                hideLoading()
                if (it.code != ApiService.SUCCESS_CODE) {
                    // A failed code with a null message hides loading but shows nothing.
                    it.message?.let { it1 -> showError(it1) }
                } else {
                    // data may be null even on success, and is passed on unchecked.
                    getDataSuccess(it.data)
                }
            }
        }, Consumer { throwable ->
            mRootView?.run {
                hideLoading()
                showError(ExceptionHandle.handleException(throwable) )
            }
        }))
    }

    /**
     * The arguments pass straight to the model, which puts type first in its request map.
     */
    override fun getHomeShopList(priceType: Int, type: Int, limit: Int, page: Int) {
        mRootView?.showLoading()
        addSubscription(
            model.getHomeShopList(priceType, type, limit, page).retryWhen(RetryWithDelay())
                .subscribe(Consumer {
                    mRootView?.run {
                        hideLoading()
                        if (it.code != ApiService.SUCCESS_CODE) {
                            it.message?.let { it1 -> showError(it1) }
                        } else {
                            getShopSuccess(it.data)
                        }
                    }
                }, Consumer { throwable ->
                    mRootView?.run {
                        hideLoading()
                        showError(ExceptionHandle.handleException(throwable) )
                    }
                })
        )
    }

    override fun getProductList(cid: Int, keyword: String, limit: Int, page: Int, priceType: Int) {
        mRootView?.showLoading()
        addSubscription(
            model.getProductList(cid, keyword, limit, page, priceType)
                .retryWhen(RetryWithDelay())
                .subscribe(Consumer {
                    mRootView?.run {
                        hideLoading()
                        if (it.code != ApiService.SUCCESS_CODE) {
                            it.message?.let { it1 -> showError(it1) }
                        } else {
                            getProductSuccess(it.data)
                        }
                    }
                }, Consumer { throwable ->
                    mRootView?.run {
                        hideLoading()
                        showError(ExceptionHandle.handleException(throwable) )
                    }
                })
        )
    }
}
