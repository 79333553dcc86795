/*
 * Loads the user's box list, a product detail and the exchangePeas request for the warehouse list
 * screen through WarehouseListModel, reporting each result to the attached view. Every request
 * retries through RetryWithDelay and passes data to a success callback only when the code equals
 * ApiService.SUCCESS_CODE; otherwise it shows the server message if there is one. Only
 * getUserBoxList toggles the loading indicator.
 */
package com.yf.ymyk.ui.warehouse.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.ui.warehouse.contract.WarehouseListContract
import com.yf.ymyk.ui.warehouse.model.WarehouseListModel

class WarehouseListPresenter : BasePresenter<WarehouseListContract.View>(), WarehouseListContract.Presenter{

    /**
     * Built lazily on the first request and shared by all three methods.
     */
    private val listModel by lazy {
        WarehouseListModel()
    }


    /**
     * The loading shown here is hidden in both callbacks, including when the code is not
     * SUCCESS_CODE.
     */
    override fun getUserBoxList(orderType: Int) {
        mRootView?.showLoading()
        addSubscription(listModel.getUserBoxList(orderType)
                .retryWhen(RetryWithDelay())
                .subscribe({ results ->
                    mRootView?.run {
                        hideLoading()
                        when (results.code) {
                            ApiService.SUCCESS_CODE -> getUserBoxListSuccess(results.data)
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

    override fun getShopDetail(id: Int) {
        // No showLoading or hideLoading here, so the view's loading state is left as it is, and a
        // result arriving while no view is attached is dropped.
        addSubscription(listModel.getShopDetail(id)
                .retryWhen(RetryWithDelay())
                .subscribe({ results ->
                    mRootView?.run {
                        when (results.code) {
                            ApiService.SUCCESS_CODE -> getShopDetailSuccess(results.data)
                            else -> results.message?.let { showError(it) }
                        }
                    }
                }, { t ->
                    mRootView?.run {
                        showError(ExceptionHandle.handleException(t))
                    }
                }))
    }

    override fun exchangePeas(userBoxId: Int) {
        // As in getShopDetail, failures reach showError only after RetryWithDelay stops retrying,
        // and the loading indicator is not touched.
        addSubscription(listModel.exchangePeas(userBoxId)
                .retryWhen(RetryWithDelay())
                .subscribe({ results ->
                    mRootView?.run {
                        when (results.code) {
                            ApiService.SUCCESS_CODE -> exchangePeasSuccess(results.data)
                            else -> results.message?.let { showError(it) }
                        }
                    }
                }, { t ->
                    mRootView?.run {
                        showError(ExceptionHandle.handleException(t))
                    }
                }))
    }
}
