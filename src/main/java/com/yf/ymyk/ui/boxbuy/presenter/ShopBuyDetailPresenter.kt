/*
 * Drives a purchase-detail screen by passing each request from the contract's View to
 * ShopBuyDetailModel and sending the answer back to the View. Every method takes the same path:
 * show loading, subscribe to the model call with RetryWithDelay applied, then hide loading. On a
 * response whose code equals ApiService.SUCCESS_CODE the data goes to a View callback, and
 * otherwise the server message is shown. A stream error is turned into text by ExceptionHandle.
 * Most calls are keyed by a shared preOrderNo, and the only state besides the model is
 * priceRequest, which lets a newer price query cancel an older one.
 */
package com.yf.ymyk.ui.boxbuy.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.ui.boxbuy.contract.ShopBuyDetailContract
import com.yf.ymyk.ui.boxbuy.model.ShopBuyDetailModel
import io.reactivex.disposables.Disposable

class ShopBuyDetailPresenter : BasePresenter<ShopBuyDetailContract.View>(), ShopBuyDetailContract.Presenter {

    /**
     * The model is built on the first request rather than at construction, and that one instance
     * serves every later call.
     */
    private val model: ShopBuyDetailModel by lazy {
        ShopBuyDetailModel()
    }

    /**
     * Fetches the coupons that can apply to this pre-order; on success the data is passed to
     * loadCouponList with a non-null assertion.
     */
    override fun getCouponList(preOrderNo: String) {

        mRootView?.showLoading()

        val disposable = model.getCouponList(preOrderNo)
                .retryWhen(RetryWithDelay())
                .subscribe({ results ->
                    mRootView?.run {
                        // mRootView is read again when the response arrives, so if the view is
                        // gone by then, nothing is hidden or shown.
                        hideLoading()
                        if (results.code == ApiService.SUCCESS_CODE) {
                            loadCouponList(results.data!!)
                        } else {
                            // When the code is not a success and the message is null, loading is
                            // hidden but the view is told nothing else.
                            val message = results.message
                            if (null != message) {
                                showError(message)
                            }
                        }
                    }

                }, { t ->
                    mRootView?.run {
                        hideLoading()
                        // Any error reaching onError is converted to a message string by
                        // ExceptionHandle before it is shown.
                        showError(ExceptionHandle.handleException(t))
                    }
                })

        addSubscription(disposable)
    }

    override fun getShopBuyDetail(preOrderNo: String) {

        mRootView?.showLoading()

        val disposable = model.getShopBuyDetail(preOrderNo)
                .retryWhen(RetryWithDelay())
                .subscribe( { results ->
                    mRootView?.run {
                        hideLoading()
                        if (results.code == ApiService.SUCCESS_CODE) {
                            // Unlike getCouponList, data is forwarded here without any null check.
                            getShopBuyDetailSuccess(results.data)
                        } else {
                            val message = results.message
                            if (null != message) {
                                showError(message)
                            }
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

    /** The price asked last: asking again (another coupon or address) drops the earlier answer. */
    private var priceRequest: Disposable? = null

    override fun getOrderPrice(addressId: Int, couponId: Int, preOrderNo: String, shippingType: Int, useIntegral: Boolean) {
        // Disposing the previous subscription first means an answer for an older address or coupon
        // can never overwrite a newer one. For example, picking coupon 3 and then coupon 5 quickly
        // lets only the coupon 5 price reach getOrderPriceSuccess. The cancelled request's
        // hideLoading is skipped, and the new request's own hideLoading covers it.
        priceRequest?.dispose()
        mRootView?.showLoading()

        val disposable = model.getOrderPrice(addressId, couponId, preOrderNo, shippingType, useIntegral)
                .retryWhen(RetryWithDelay())
                .subscribe( { results ->
                    mRootView?.run {
                        hideLoading()
                        if (results.code == ApiService.SUCCESS_CODE) {
                            getOrderPriceSuccess(results.data)
                        } else {
                            val message = results.message
                            if (null != message) {
                                showError(message)
                            }
                        }
                    }

                }, { t ->
                    mRootView?.run {
                        hideLoading()
                        showError(ExceptionHandle.handleException(t))
                    }
                })

        // The disposable is kept in priceRequest as well as passed to addSubscription, so the next
        // getOrderPrice call can cancel this one on its own.
        priceRequest = disposable
        addSubscription(disposable)
    }

    /**
     * Creates the order from the pre-order using the chosen address, coupon, payment channel and
     * type, contact details and note, and reports it through getCouponCreateOrderSuccess. Unlike
     * price queries, earlier calls are not cancelled, so each call sends its own request.
     */
    override fun createCouponCreateOrder(
        addressId: Int,
        couponId: Int,
        payChannel: String,
        payType: String,
        phone: String,
        preOrderNo: String,
        realName: String,
        shippingType: Int,
        useIntegral: Boolean,
        mark: String
    ) {
        mRootView?.showLoading()

        val disposable = model.createCouponCreateOrder(addressId, couponId, payChannel, payType, phone, preOrderNo, realName, shippingType, useIntegral, mark)
            .retryWhen(RetryWithDelay())
            .subscribe( { results ->
                mRootView?.run {
                    hideLoading()
                    if (results.code == ApiService.SUCCESS_CODE) {
                        getCouponCreateOrderSuccess(results.data)
                    } else {
                        val message = results.message
                        if (null != message) {
                            showError(message)
                        }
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

    /**
     * This method has no override, so it is not part of ShopBuyDetailContract.Presenter and
     * callers need the concrete presenter. It sends no payment fields and reports its result
     * through beanExchangeEnd.
     */
    fun createBeanExchange(addressId: Int,
                           couponId: Int,
                           phone: String,
                           preOrderNo: String,
                           realName: String,
                           mark: String) {
        mRootView?.showLoading()

        val disposable = model.createBeanExchange(addressId, couponId, phone, preOrderNo, realName, mark)
            .retryWhen(RetryWithDelay())
            .subscribe( { results ->
                mRootView?.run {
                    hideLoading()
                    if (results.code == ApiService.SUCCESS_CODE) {
                        beanExchangeEnd(results.data)
                    } else {
                        val message = results.message
                        if (null != message) {
                            showError(message)
                        }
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

    /**
     * Pays for an order identified by orderNo rather than the preOrderNo the other calls use, and
     * reports success through placeOrderSuccess.
     */
    override fun placeOrder(orderNo: String, payChannel: String, payType: String) {
        mRootView?.showLoading()

        val disposable = model.placeOrder(orderNo, payChannel, payType)
                .retryWhen(RetryWithDelay())
                .subscribe( { results ->
                    mRootView?.run {
                        hideLoading()
                        if (results.code == ApiService.SUCCESS_CODE) {
                            placeOrderSuccess(results.data)
                        } else {
                            val message = results.message
                            if (null != message) {
                                showError(message)
                            }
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
}
