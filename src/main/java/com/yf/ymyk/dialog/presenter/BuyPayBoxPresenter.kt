/*
 * Runs the box-buying dialog's three requests through BuyPayBoxModel and reports back to the
 * attached view. Each request shows loading and retries with RetryWithDelay. It hides loading on
 * either outcome, then calls the matching view method when the code is ApiService.SUCCESS_CODE.
 * Otherwise it shows the server message or the exception text from ExceptionHandle. Every
 * disposable is passed to addSubscription.
 */
package com.yf.ymyk.dialog.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.bean.BoxHomeBean
import com.yf.ymyk.bean.OrderNoBean
import com.yf.ymyk.dialog.contract.BuyPayBoxContract
import com.yf.ymyk.dialog.model.BuyPayBoxModel
import io.reactivex.functions.Consumer

class BuyPayBoxPresenter : BasePresenter<BuyPayBoxContract.View>(), BuyPayBoxContract.Presenter {
    //绑定mvp
    private val model: BuyPayBoxModel by lazy {
        BuyPayBoxModel()
    }

    override fun buyPayBox(amount: Int, id: Int, couponId: String) {
        mRootView?.showLoading()
        //获取订单号
        val disposable = model.buyPayBox(amount, id, couponId)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer<HttpResult<OrderNoBean>> { results ->
                mRootView?.run {
                    // If mRootView is null when the reply arrives, the reply is dropped without
                    // any callback.
                    hideLoading()
                    // For any other code, showError runs only when message is non-null, so a
                    // failure without a message just hides loading.
                    when (results.code) {
                        ApiService.SUCCESS_CODE -> {
                            // data is passed on even when null, since buyPayBoxSuccess accepts
                            // OrderNoBean?.
                            buyPayBoxSuccess(results.data)
                        }

                        else -> results.message?.let { showError(it) }
                    }
                }
            }, Consumer<Throwable> { t ->
                mRootView?.run {
                    hideLoading()
                    // Handles errors that still come out of retryWhen; ExceptionHandle turns them
                    // into the text shown.
                    showError(ExceptionHandle.handleException(t))
                }
            })
        // addSubscription receives the disposable; the presenter keeps no other reference to it.
        addSubscription(disposable)
    }

    override fun getBoxInfoByCoupon(boxId: String, couponId: String) {
        mRootView?.showLoading()
        // The model takes couponId first, so the two arguments are swapped here.
        val disposable = model.buyBoxPayInfo(couponId,boxId)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer<HttpResult<BoxHomeBean>> { results ->
                mRootView?.run {
                    hideLoading()
                    // loadBoxInfo takes a non-null BoxHomeBean, hence the !! on data in the
                    // success branch.
                    when (results.code) {
                        ApiService.SUCCESS_CODE -> {
                            //获取衣物箱购买信息
                            loadBoxInfo(results.data!!)
                        }

                        else -> results.message?.let { showError(it) }
                    }
                }
            }, Consumer<Throwable> { t ->
                mRootView?.run {
                    hideLoading()
                    showError(ExceptionHandle.handleException(t))
                }
            })
        addSubscription(disposable)
    }

    /**
     * As in getBoxInfoByCoupon, boxId and couponId are handed to the model in reverse order to
     * match its signature.
     */
    override fun buyNewUserDialog(boxId: String, couponId: String) {
        mRootView?.showLoading()
        //获取衣物箱购买信息
        val disposable = model.buyNewUserDialog(couponId, boxId)
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer<HttpResult<BoxHomeBean>> { results ->
                mRootView?.run {
                    hideLoading()
                    when (results.code) {
                        ApiService.SUCCESS_CODE -> {
                            loadBuyNewUserDialog(results.data!!)
                        }

                        else -> results.message?.let { showError(it) }
                    }
                }
            }, Consumer<Throwable> { t ->
                mRootView?.run {
                    hideLoading()
                    showError(ExceptionHandle.handleException(t))
                }
            })
        addSubscription(disposable)
    }
}
