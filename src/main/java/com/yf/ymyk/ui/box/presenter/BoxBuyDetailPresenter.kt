/*
 * Runs the box checkout flow as three server calls: pricing a pre-order, creating an order from
 * it, and placing an existing order number with a payment channel and type. Each method shows
 * loading, takes an observable from the lazily built model, and sends failures through a
 * RetryWithDelay policy. When a result arrives it hides loading, then either hands the data to a
 * view callback or shows an error. A response code other than ApiService.SUCCESS_CODE counts as
 * failure, and thrown errors are turned into text by ExceptionHandle.
 */
package com.yf.ymyk.ui.box.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.bean.CreateOrderBean
import com.yf.ymyk.bean.OrderPriceReponseBean
import com.yf.ymyk.bean.PlaceOrderSuccessBean
import com.yf.ymyk.ui.box.contract.BoxBuyDetailContract
import com.yf.ymyk.ui.box.model.BoxBuyDetailModel

import io.reactivex.functions.Consumer

class BoxBuyDetailPresenter :
        BasePresenter<BoxBuyDetailContract.View>(),
        BoxBuyDetailContract.Presenter {

    /**
     * Built on first use and then shared by all three requests.
     */
    private val model: BoxBuyDetailModel by lazy { BoxBuyDetailModel() }
    /**
     * Prices preOrderNo for the chosen address, coupon, shipping type and points flag; the result
     * reaches the view through getOrderPriceSuccess.
     */
    override fun getOrderPrice(addressId: Int, couponId: String, preOrderNo: String, shippingType: Int, useIntegral: Boolean) {
        getMRootView()?.showLoading()
        // Errors go to RetryWithDelay first, so the error consumer below runs only once that
        // policy stops resubscribing.
        val disposable = model.getOrderPrice(addressId, couponId, preOrderNo, shippingType, useIntegral)
                .retryWhen(RetryWithDelay())
                .subscribe(Consumer<HttpResult<OrderPriceReponseBean>> {
                    // If the view has detached before the response arrives, getMRootView() is null
                    // and nothing runs, not even hideLoading.
                    results ->
                    getMRootView()?.let {
                        it.hideLoading()
                        // A failed code with a null message only closes the spinner and shows no
                        // text.
                        if (results.code != ApiService.SUCCESS_CODE) {
                            results.message?.let { it1 -> it.showError(it1) }
                        } else {
                            it.getOrderPriceSuccess(results.data)
                        }
                    }
                }, Consumer { t ->
                    getMRootView()?.let {
                        it.hideLoading()
                        // A thrown error, after retries, is shown as the message ExceptionHandle
                        // derives from it.
                        it.showError(ExceptionHandle.handleException(t))
                    }
                })

        // Registering the disposable with the base presenter ties the request's lifetime to the
        // presenter's.
        addSubscription(disposable)
    }

    /**
     * Creates an order from preOrderNo with a note, payment channel and type, shipping type,
     * points flag and coupon; the created order arrives at getCreateOrderSuccess.
     */
    override fun createOrder(
            mark: String,
            payChannel: String,
            preOrderNo: String,
            payType: String,
            shippingType: Int,
            useIntegral: Boolean,
            couponId: String
    ) {
        getMRootView()?.showLoading()
        val disposable = model.createBuyBoxOrder(mark, payChannel, payType, preOrderNo, shippingType, useIntegral, couponId)
                .retryWhen(RetryWithDelay())
                .subscribe(Consumer<HttpResult<CreateOrderBean>> {
                    results ->
                    getMRootView()?.let {
                        it.hideLoading()
                        if (results.code != ApiService.SUCCESS_CODE) {
                            results.message?.let { it1 -> it.showError(it1) }
                        } else {
                            it.getCreateOrderSuccess(results.data)
                        }
                    }
                }, Consumer { t ->
                    getMRootView()?.let {
                        it.hideLoading()
                        it.showError(ExceptionHandle.handleException(t))
                    }
                })

        addSubscription(disposable)
    }

    /**
     * Submits an already created orderNo with only its payment channel and type; no pricing,
     * coupon or shipping inputs are sent.
     */
    override fun placeOrder(orderNo: String, payChannel: String, payType: String) {
        getMRootView()?.showLoading()
        val disposable = model.placeOrder(orderNo, payChannel, payType)
                .retryWhen(RetryWithDelay())
                .subscribe(Consumer<HttpResult<PlaceOrderSuccessBean>> {
                    results ->
                    getMRootView()?.let {
                        it.hideLoading()
                        if (results.code != ApiService.SUCCESS_CODE) {
                            results.message?.let { it1 -> it.showError(it1) }
                        } else {
                            // Success hands the placed-order data to the view; failures follow the
                            // same two paths as the other requests.
                            it.placeOrderSuccess(results.data)
                        }
                    }
                }, Consumer { t ->
                    getMRootView()?.let {
                        it.hideLoading()
                        it.showError(ExceptionHandle.handleException(t))
                    }
                })

        addSubscription(disposable)
    }
}
