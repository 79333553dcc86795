/*
 * Fetches personal info through MineModel and reports it to the attached view, showing a loading
 * state first and hiding it again on either outcome.
 */
package com.yf.ymyk.ui.main.mine

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService

class MinePresenter : BasePresenter<MineContract.View>(), MineContract.Presenter {

    private val model: MineModel by lazy { MineModel() }

    override fun getInfoDetail() {
        // Loading is shown before the request starts, and both subscribe callbacks below call
        // hideLoading when a view is attached.
        mRootView?.showLoading()
        addSubscription(
            model.getInfoDetail()
                .retryWhen(RetryWithDelay()).subscribe({
                    mRootView?.apply {
                        hideLoading()
                        // Only SUCCESS_CODE delivers data, which may be null; any other code shows
                        // the server message, or nothing if that message is null.
                        if (it.code == ApiService.SUCCESS_CODE) {
                            getInfoDetail(it.data)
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
