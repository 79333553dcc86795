/*
 * Requests an order number for the chosen product through ChooseSkuModel and hands it to the view.
 * The flow matches BuyPayBoxPresenter: it shows loading, retries with RetryWithDelay and hides
 * loading on either outcome. It then delivers data on ApiService.SUCCESS_CODE, or shows the server
 * message or the exception text from ExceptionHandle.
 */
package com.yf.ymyk.dialog.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.bean.OrderDetail
import com.yf.ymyk.bean.OrderNoBean
import com.yf.ymyk.dialog.contract.ChooseSkuContract
import com.yf.ymyk.dialog.model.ChooseSkuModel
import io.reactivex.functions.Consumer

class ChooseSkuPresenter : BasePresenter<ChooseSkuContract.View>(), ChooseSkuContract.Presenter {
    //绑定mvp
    private val model: ChooseSkuModel by lazy {
        ChooseSkuModel()
    }

    override fun getOrderNo(
        attrValueId: Int,
        preOrderType: String,
        productId: Int,
        productNum: Int,
        orderDetails: List<OrderDetail>
    ) {
        mRootView?.showLoading()
        //获取订单号
        val disposable = model.getOrderNo(
            attrValueId,
            preOrderType,
            productId,
            productNum,
            orderDetails
        )
            .retryWhen(RetryWithDelay())
            .subscribe(Consumer<HttpResult<OrderNoBean>> { results ->
                mRootView?.run {
                    hideLoading()
                    // A non-success code with a null message shows nothing beyond hiding loading.
                    when (results.code) {
                        ApiService.SUCCESS_CODE -> {
                            // data may be null; getOrderNoSuccess receives it as it is.
                            getOrderNoSuccess(results.data)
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
        // addSubscription receives the disposable; the presenter keeps no other reference to it.
        addSubscription(disposable)
    }
}
