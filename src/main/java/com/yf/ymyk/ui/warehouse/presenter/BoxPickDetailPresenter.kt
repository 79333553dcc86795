/*
 * Drives the box pickup detail screen by turning each view request into a BoxPickDetailModel call
 * and reporting the outcome to the attached view. All three methods follow one pattern: show
 * loading, subscribe with RetryWithDelay, hide loading in both callbacks, then pass data to the
 * matching success callback or show an error. Results go through mRootView?.run, so nothing is
 * delivered while no view is attached.
 */
package com.yf.ymyk.ui.warehouse.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.ui.warehouse.contract.BoxPickDetailContract
import com.yf.ymyk.ui.warehouse.model.BoxPickDetailModel

class BoxPickDetailPresenter : BasePresenter<BoxPickDetailContract.View>(), BoxPickDetailContract.Presenter{

    /**
     * Created on first use, then reused for every request from this presenter.
     */
    private val model by lazy {
        BoxPickDetailModel()
    }

    
    override fun getAddressListData() {
        mRootView?.showLoading()
        // retryWhen resubscribes on failure, so the error callback runs only after RetryWithDelay
        // gives up; the resulting Disposable is handed to addSubscription.
        addSubscription(model.getAddressList()
                .retryWhen(RetryWithDelay())
                .subscribe({ results ->
                    mRootView?.run {
                        hideLoading()
                        // Only ApiService.SUCCESS_CODE delivers data; any other code shows the
                        // server message, and a null message shows nothing, though loading is
                        // already hidden.
                        when (results.code) {
                            ApiService.SUCCESS_CODE -> getAddressListDataSuccess(results.data)
                            else -> results.message?.let { showError(it) }
                        }
                    }
                }, { t ->
                    mRootView?.run {
                        hideLoading()
                        showError(ExceptionHandle.handleException(t))
                    }
                }))
    }

    override fun getuserTakeBoxFreight(addressId: Int,productAttrId: Int,userBoxId: Int) {
        mRootView?.showLoading()
        // A retry resubscribes to the same Observable, so it resends the JSON body the model built
        // when this method was called.
        addSubscription(model.getuserTakeBoxFreight(addressId,productAttrId,userBoxId)
                .retryWhen(RetryWithDelay())
                .subscribe({ results ->
                    mRootView?.run {
                        hideLoading()
                        when (results.code) {
                            ApiService.SUCCESS_CODE -> getuserTakeBoxFreightSuccess(results.data)
                            else -> results.message?.let { showError(it) }
                        }
                    }
                }, { t ->
                    mRootView?.run {
                        hideLoading()
                        showError(ExceptionHandle.handleException(t))
                    }
                }))
    }

    override fun getPickGoods(addressId: Int,productAttrId: Int,userBoxId: Int) {
        mRootView?.showLoading()
        addSubscription(model.getPickGoods(addressId, productAttrId, userBoxId)
                .retryWhen(RetryWithDelay())
                .subscribe({ results ->
                    mRootView?.run {
                        hideLoading()
                        when (results.code) {
                            ApiService.SUCCESS_CODE -> getPickGoodsSuccess(results.data)
                            else -> results.message?.let { showError(it) }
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
