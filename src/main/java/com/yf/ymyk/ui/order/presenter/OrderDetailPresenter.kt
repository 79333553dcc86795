/*
 * Drives the order-detail screen: each method shows loading and subscribes to a model Observable
 * with RetryWithDelay. On a result it hides loading and either shows the server message or
 * forwards data to the view, while a terminal failure is mapped through ExceptionHandle into
 * showError. Every subscription goes to addSubscription, and all view calls go through the
 * nullable mRootView, so results that arrive with no view attached are dropped. The last id passed
 * to getOrderDetail is kept so confirmReceive can reload it.
 */
package com.yf.ymyk.ui.order.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.ui.boxbuy.model.ShopBuyDetailModel
import com.yf.ymyk.ui.order.contract.OrderDetailContract
import com.yf.ymyk.ui.order.model.OrderDetailModel

class OrderDetailPresenter : BasePresenter<OrderDetailContract.View>(), OrderDetailContract.Presenter {
    /**
     * Set only by getOrderDetail and empty until the first detail load, so a confirmReceive before
     * that reloads with an empty id.
     */
    private var orderId = ""
    private val detailModel by lazy { OrderDetailModel() }
    /**
     * Only createCouponCreateOrder uses this model; every other call goes through detailModel.
     */
    private val model by lazy { ShopBuyDetailModel() }

    override fun getTransInfo(orderId: String) {
        mRootView?.showLoading()
        val disposable = detailModel.getTransInfo(orderId)
                .retryWhen(RetryWithDelay())
                .subscribe({ results ->
                    mRootView?.apply {
                        hideLoading()
                        // A non-success code is shown only if its message is non-null; with a null
                        // message the view just has loading hidden.
                        if (results.code != ApiService.SUCCESS_CODE) {
                            results.message?.let { showError(it) }
                        } else {

                            loadTransInfo(results.data!!)
                        }
                    }
                }, { throwable ->
                    mRootView?.apply {
                        hideLoading()
                        // This runs only once RetryWithDelay stops resubscribing and lets the
                        // error through.
                        showError(ExceptionHandle.handleException(throwable))
                    }
                })
        addSubscription(disposable)
    }

    override fun getOrderDetail(orderId: String) {
        // Stored before the request, so a later confirmReceive reloads this same order even if
        // this load fails.
        this.orderId = orderId
        mRootView?.showLoading()
        val disposable = detailModel.getOrderDetail(orderId)
                .retryWhen(RetryWithDelay())
                .subscribe({ results ->
                    mRootView?.apply {
                        hideLoading()
                        if (results.code != ApiService.SUCCESS_CODE) {
                            // Unlike the other calls, a failed code here also signals
                            // requestError, but only when a message is present.
                            results.message?.let { showError(it);requestError() }
                        } else {

                            // Data may be null and is passed through as is.
                            getOrderDetailSuccess(results.data)
                        }
                    }
                }, { throwable ->
                    mRootView?.apply {
                        hideLoading()
                        showError(ExceptionHandle.handleException(throwable))
                    }
                })
        addSubscription(disposable)
    }

    override fun delOrder(orderId: String) {
        mRootView?.showLoading()
        val disposable = detailModel.delOrder(orderId)
                .retryWhen(RetryWithDelay())
                .subscribe({ results ->
                    mRootView?.apply {
                        hideLoading()
                        if (results.code != ApiService.SUCCESS_CODE) {
                            results.message?.let { showError(it) }
                        } else {
                            // Resolves to this presenter's getOrderDetail, since the view has no
                            // such method, and uses the parameter id, so it also overwrites the
                            // stored orderId.
                            getOrderDetail(orderId)
                        }
                    }
                }, { throwable ->
                    mRootView?.apply {
                        hideLoading()
                        showError(ExceptionHandle.handleException(throwable))
                    }
                })
        addSubscription(disposable)
    }

    override fun cancelOrder(orderId: String) {
        mRootView?.showLoading()
        val disposable = detailModel.cancelOrder(orderId)
                .retryWhen(RetryWithDelay())
                .subscribe({ results ->
                    mRootView?.apply {
                        hideLoading()
                        if (results.code != ApiService.SUCCESS_CODE) {
                            results.message?.let { showError(it) }
                        } else {
                            // A successful cancel closes the screen instead of reloading the
                            // detail.
                            finishPage()
                        }
                    }
                }, { throwable ->
                    mRootView?.apply {
                        hideLoading()
                        showError(ExceptionHandle.handleException(throwable))
                    }
                })
        addSubscription(disposable)
    }

    override fun confirmReceive(orderId: String) {
        mRootView?.showLoading()
        // receiveOrder parses the id as an integer before any request, so a non-numeric id throws
        // here, outside the Rx error handler.
        val disposable = detailModel.receiveOrder(orderId)
                .retryWhen(RetryWithDelay())
                .subscribe({ results ->
                    mRootView?.apply {
                        hideLoading()
                        if (results.code != ApiService.SUCCESS_CODE) {
                            results.message?.let { showError(it) }
                        } else {
                            // Reloads the detail (by the order number it was loaded with) so the view
                            // reflects the received state.
                            getOrderDetail(this@OrderDetailPresenter.orderId)
                        }
                    }
                }, { throwable ->
                    mRootView?.apply {
                        hideLoading()
                        showError(ExceptionHandle.handleException(throwable))
                    }
                })
        addSubscription(disposable)
    }

    override fun createCouponCreateOrder(payChannel: String, payType: String, preOrderNo: String) {
        mRootView?.showLoading()
        // Arguments are reordered for placeOrder, with preOrderNo first and then payChannel and
        // payType.
        val disposable = model.placeOrder(preOrderNo, payChannel, payType)
                .retryWhen(RetryWithDelay())
                .subscribe({ results ->
                    mRootView?.apply {
                        hideLoading()
                        if (results.code != ApiService.SUCCESS_CODE) {
                            results.message?.let { showError(it) }
                        } else {
                            // The possibly null data goes straight to placeOrderSuccess.
                            placeOrderSuccess(results.data)
                        }
                    }
                }, { throwable ->
                    mRootView?.apply {
                        hideLoading()
                        showError(ExceptionHandle.handleException(throwable))
                    }
                })
        addSubscription(disposable)
    }

}
