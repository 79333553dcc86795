/*
 * Drives the replace screen: each public method shows loading, subscribes to one ReplaceListModel
 * call with RetryWithDelay, hides loading, and sends either the success callback or an error to
 * the view. Non-success response codes and thrown errors both end in showError, except a
 * non-success response with a null message, which only hides loading. Subscriptions go through
 * addSubscription, and a null mRootView makes the callbacks do nothing.
 */
package com.yf.ymyk.ui.replace.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.bean.ReplaceListRequestBean
import com.yf.ymyk.ui.replace.contract.ReplaceListContract
import com.yf.ymyk.ui.replace.model.ReplaceListModel

class ReplaceListPresenter : BasePresenter<ReplaceListContract.View>(), ReplaceListContract.Presenter {

    private val listModel by lazy { ReplaceListModel() }

    override fun getUserBoxList(orderType: Int) {
        mRootView?.showLoading()

        // orderType is passed straight to the service call; no filtering happens locally.
        val disposable = listModel.getUserBoxList(orderType)
            .retryWhen(RetryWithDelay())
            .subscribe({ results ->
                mRootView?.let {
                    it.hideLoading()
                    if (results.code != ApiService.SUCCESS_CODE) {
                        results.message?.let { mes -> it.showError(mes) }
                        return@let
                    }
                    it.getUserBoxListSuccess(results.data)
                }
            }, { t ->
                mRootView?.let {
                    it.hideLoading()
                    it.showError(ExceptionHandle.handleException(t))
                }
            })

        addSubscription(disposable)
    }


    override fun getPopInfo() {
        mRootView?.showLoading()

        val disposable = listModel.getInvitePop()
            .retryWhen(RetryWithDelay())
            .subscribe({ results ->
                mRootView?.let {
                    it.hideLoading()
                    if (results.code != ApiService.SUCCESS_CODE) {
                        results.message?.let { mes -> it.showError(mes) }
                        return@let
                    }
                    // The success payload is ignored; a success code alone triggers showPopImage.
                    it.showPopImage()
                }
            }, { t ->
                mRootView?.let {
                    it.hideLoading()
                    it.showError(ExceptionHandle.handleException(t))
                }
            })

        addSubscription(disposable)
    }

    override fun replacementSuccess(amount: Int, list: List<ReplaceListRequestBean>) {
        // An empty selection is rejected before any request: the view gets an error message,
        // loading is never shown, and nothing is subscribed.
        if(list.isEmpty()) {
            mRootView?.let {
                it.showError("请选择置换商品")
            }
            return
        }

        mRootView?.showLoading()

        // amount goes to the model as given; only the list is checked before the request.
        val disposable = listModel.replacementSuccess(amount, list)
            .retryWhen(RetryWithDelay())
            .subscribe({ results ->
                mRootView?.let {
                    it.hideLoading()
                    if (results.code != ApiService.SUCCESS_CODE) {
                        results.message?.let { mes -> it.showError(mes) }
                        return@let
                    }
                    // The success payload has type Any, so it is turned into a String with
                    // toString before it reaches the view.
                    it.replacementSuccess(results.data.toString())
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
