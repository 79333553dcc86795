/*
 * Drives the collect list view by subscribing to each model observable, with retries on failure,
 * and passing the outcome to the view. A response whose code differs from ApiService.SUCCESS_CODE
 * shows its message as an error. Any other response sends its data to the matching success
 * callback. Stream errors are turned into a message by ExceptionHandle and shown through
 * showError. Each disposable is registered with addSubscription, and every view call goes through
 * mRootView?.
 */
package com.yf.ymyk.ui.collect.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.ui.collect.contract.CollectListContract
import com.yf.ymyk.ui.collect.model.CollectListModel

/**
 *     desc   : 收藏列表
 */
class CollectListPresenter : BasePresenter<CollectListContract.View>(), CollectListContract.Presenter {

    /**
     * Created on first use, so the model exists only once a request is made.
     */
    private val listModel: CollectListModel by lazy {
        CollectListModel()
    }

    override fun getCollectList() {
        // The loading state is shown here and hidden on both the success and the error path;
        // cancelCollect never shows it.
        mRootView?.showLoading()
        val disposable = listModel.getCollectList()
                .retryWhen(RetryWithDelay())
                .subscribe({ results ->
                    mRootView?.run {
                        hideLoading()
                        if (results.code != ApiService.SUCCESS_CODE) {
                            // A failed response with a null message reaches the view as nothing at
                            // all.
                            results.message?.let { showError(it) }
                        } else {
                            getCollectListSuccess(results.data)
                        }
                    }
                }, { t ->
                    mRootView?.run {
                        hideLoading()
                        showError(ExceptionHandle.handleException(t))
                    }
                })
        addSubscription(disposable)
    }

    override fun cancelCollect(proId: Int) {
        val disposable = listModel.cancelCollect(proId)
                .retryWhen(RetryWithDelay())
                .subscribe({ results ->
                    mRootView?.run {
                        if (results.code != ApiService.SUCCESS_CODE) {
                            results.message?.let { showError(it) }
                        } else {
                            cancelCollectSuccess(results.data)
                        }
                    }
                }, { t ->
                    mRootView?.showError(ExceptionHandle.handleException(t))
                })
        addSubscription(disposable)
    }
}
