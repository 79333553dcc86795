/*
 * Drives the chat screen's three requests through ChatModel. Each method shows loading, subscribes
 * with RetryWithDelay and registers the subscription with addSubscription. On a response it hides
 * loading. Only a code equal to ApiService.SUCCESS_CODE forwards data to the matching View
 * callback. Other codes show the server message, and stream errors show the text from
 * ExceptionHandle.
 */
package com.yf.ymyk.ui.chat

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService

class ChatPresenter : BasePresenter<ChatContract.View>(), ChatContract.Presenter {
    /**
     * Created on first use, then shared by all three requests.
     */
    private val model: ChatModel by lazy { ChatModel() }
    
    override fun getChatDetail(huanxin_username: String) {
        mRootView?.showLoading()
        // Loading is hidden only in the subscribe callbacks, so it stays shown while
        // RetryWithDelay resubscribes.
        addSubscription(model.getChatDetail(huanxin_username)
                .retryWhen(RetryWithDelay())
                .subscribe({ t ->
                    mRootView?.run {
                        hideLoading()
                        when (t.code) {
                            ApiService.SUCCESS_CODE -> {
                                // May pass a null ChatInfoBean, which the View signature allows.
                                getChatDetail(t.data)
                            }
                            else -> {
                                // A failure code with a null message hides loading but shows
                                // nothing.
                                t.message?.let { showError(it) }
                            }
                        }
                    }
                }, { t ->
                    mRootView?.run {
                        hideLoading()
                        showError(ExceptionHandle.handleException(t))
                    }

                }))
    }

    /**
     * type is not sent to the server; it is handed back with the fetched order so the View can
     * tell apart why it asked.
     */
    override fun getOrderDetail(orderID: String,type: Int) {
        mRootView?.showLoading()
        addSubscription(model.getOrderDetail(orderID)
                .retryWhen(RetryWithDelay())
                .subscribe({ t ->
                    mRootView?.run {
                        hideLoading()
                        when (t.code) {
                            ApiService.SUCCESS_CODE -> {
                                getOrderDetail(t.data!!,type)
                            }
                            else -> {
                                t.message?.let { showError(it) }
                            }
                        }
                    }
                }, { t ->
                    mRootView?.run {
                        hideLoading()
                        showError(ExceptionHandle.handleException(t))
                    }

                }))
    }

    /**
     * order_status is sent to the server but not passed back to the View.
     */
    override fun updateOrderStatus(orderID: String, order_status: Int, questions_times: Int) {
        mRootView?.showLoading()
        addSubscription(model.updateOrderStatus(orderID,order_status,questions_times)
                .retryWhen(RetryWithDelay())
                .subscribe({ t ->
                    mRootView?.run {
                        hideLoading()
                        when (t.code) {
                            ApiService.SUCCESS_CODE -> {
                                // Passes back this request's own orderID and questions_times, not
                                // values from the response body.
                                updateOrderStatus(orderID,questions_times)
                            }
                            else -> {
                                t.message?.let { showError(it) }
                            }
                        }
                    }
                }, { t ->
                    mRootView?.run {
                        hideLoading()
                        showError(ExceptionHandle.handleException(t))
                    }

                }))
    }
}
