/*
 * Fetches the hospital list through ShopModel and reports it to the attached view, showing a
 * loading state first and hiding it again on either outcome.
 */
package com.yf.ymyk.ui.main.shop

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService

class ShopPresenter : BasePresenter<ShopContract.View>(), ShopContract.Presenter {

    private val model: ShopModel by lazy { ShopModel() }

    override fun getHospitalList() {
        // Loading is shown before the request starts, and both subscribe callbacks below call
        // hideLoading when a view is attached.
        mRootView?.showLoading()
        addSubscription(
            model.getHospitalList()
                .retryWhen(RetryWithDelay()).subscribe({
                    mRootView?.apply {
                        hideLoading()
                        // Only SUCCESS_CODE passes data to the view; any other code shows the
                        // server message, or nothing if that message is null.
                        if (it.code == ApiService.SUCCESS_CODE) {
                            getHospitalList(it.data)
                        } else {
                            it.message?.run {
                                showError(this)
                            }
                        }
                    }
                }, {
                    mRootView?.apply {
                        hideLoading()
                        showError(ExceptionHandle.handleException(it))
                    }
                })
        )
    }

}
