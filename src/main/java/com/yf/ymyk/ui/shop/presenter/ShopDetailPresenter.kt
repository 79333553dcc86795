/*
 * Drives the shop detail screen's requests. Each contract method subscribes to the matching model
 * Observable with RetryWithDelay retries, then routes the reply to the attached view. A reply
 * whose code differs from ApiService.SUCCESS_CODE shows its message as an error, and a stream
 * error is turned into a message by ExceptionHandle. Each subscription is registered through
 * addSubscription from the base class.
 */
package com.yf.ymyk.ui.shop.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.ui.shop.contract.ShopDetailContract
import com.yf.ymyk.ui.shop.model.ShopDetailModel

class ShopDetailPresenter : BasePresenter<ShopDetailContract.View>(), ShopDetailContract.Presenter {

    /**
     * Created on first use, so the model exists only after a request method runs.
     */
    private val model by lazy {
        ShopDetailModel()
    }

    override fun getShopDetail(id: Int) {
        val disposable = model.getShopDetail(id)
                .retryWhen(RetryWithDelay())
                .subscribe({
                    // mRootView can be null when no view is attached; the whole callback is then
                    // skipped and the result is dropped.
                    mRootView?.apply {
                        if (it.code != ApiService.SUCCESS_CODE) {
                            // If the message is null, nothing is shown, so the view never hears of
                            // the failed reply.
                            it.message?.let { it1 -> showError(it1) }
                        } else {
                            getShopDetailSuccess(it.data)
                        }
                    }
                }, {
                    mRootView?.apply {
                        showError(ExceptionHandle.handleException(it))
                    }
                })
        addSubscription(disposable)
    }

    override fun addCollect( category:String,id: Int) {
        val disposable = model.addCollect(category, id)
                .retryWhen(RetryWithDelay())
                .subscribe({
                    mRootView?.apply {
                        if (it.code != ApiService.SUCCESS_CODE) {
                            it.message?.let { it1 -> showError(it1) }
                        } else {
                            // The view gets the reply's message, not its data, unlike the other
                            // two success callbacks.
                            addCollectSuccess(it.message)
                        }
                    }
                }, {
                    mRootView?.apply {
                        showError(ExceptionHandle.handleException(it))
                    }
                })
        addSubscription(disposable)
    }
    override fun cancelCollect(proId: Int) {
        val disposable = model.cancelCollect(proId)
                .retryWhen(RetryWithDelay())
                .subscribe({
                    mRootView?.apply {
                        if (it.code != ApiService.SUCCESS_CODE) {
                            it.message?.let { it1 -> showError(it1) }
                        } else {
                            cancelCollectSuccess(it.data)
                        }
                    }
                }, {
                    mRootView?.apply {
                        showError(ExceptionHandle.handleException(it))
                    }
                })
        addSubscription(disposable)
    }

}
