/*
 * Loads a list of orders filtered by an integer type, and deletes or confirms receipt of single
 * orders, reporting each result to the attached view. Every request shows loading, subscribes to a
 * model call with RetryWithDelay, hides loading on success and on error, then registers its
 * disposable through addSubscription. Delete and confirm-receipt reload the list using the type
 * stored by setOrderType, not the one last passed to getOrderList.
 */
package com.yf.ymyk.ui.order.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.ui.order.contract.OrderListContract
import com.yf.ymyk.ui.order.model.OrderListModel
import io.reactivex.functions.Consumer

class OrderListPresenter : BasePresenter<OrderListContract.View>(), OrderListContract.Presenter{

    private val listModel: OrderListModel by lazy { OrderListModel() }

    /**
     * Defaults to 0, and only setOrderType changes it, so reloads after delete or receipt use type
     * 0 until it is called.
     */
    private var orderType = 0

    override fun setOrderType(type: Int) {
        this.orderType = type
    }

    /**
     * The parameter shadows the field and is not stored: getOrderList(2) without setOrderType(2)
     * leaves later reloads on the old type.
     */
    override fun getOrderList(orderType: Int) {
        mRootView?.showLoading()
        val disposable = listModel.getOrderList(orderType)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {results ->
                mRootView?.let {
                    it.hideLoading()
                    if (results.code != ApiService.SUCCESS_CODE) {
                        // A failure code with a null message only hides loading, so the view gets
                        // neither an error nor data.
                        if (results.message != null) {
                            it.showError(results.message)
                        }
                    } else {
                        it.getOrderList(results.data)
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

    override fun delOrder(orderId: String) {
        mRootView?.showLoading()
        val disposable = listModel.delOrder(orderId)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {results ->
                mRootView?.let {
                    it.hideLoading()
                    if (results.code != ApiService.SUCCESS_CODE) {
                        if (results.message != null) {
                            it.showError(results.message)
                        }
                    } else {
                        // On success the view gets no direct callback; the refreshed list, fetched
                        // with loading shown again, reflects the deletion.
                        getOrderList(orderType)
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

    override fun confirmReceive(id: String) {
        mRootView?.showLoading()
        val disposable = listModel.receiveOrder(id)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer {results ->
                mRootView?.let {
                    it.hideLoading()
                    if (results.code != ApiService.SUCCESS_CODE) {
                        if (results.message != null) {
                            it.showError(results.message)
                        }
                    } else {
                        // Same refresh path as delOrder.
                        getOrderList(orderType)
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
