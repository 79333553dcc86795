/*
 * Runs the coupon list request for the attached view. It shows loading, retries through
 * RetryWithDelay, and registers the subscription with addSubscription. Each outcome first hides
 * loading and then sends back either the data or an error message. Every callback goes through
 * mRootView?, so nothing reaches the view while it is detached.
 */
package com.yf.ymyk.ui.coupon.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.ui.coupon.contract.CouponListContract
import com.yf.ymyk.ui.coupon.model.CouponListModel

class CouponListPresenter: BasePresenter<CouponListContract.View>(), CouponListContract.Presenter {
    private val model: CouponListModel by lazy { CouponListModel() }

    override fun getCouponList(limit: Int, page: Int, type: Int) {
        mRootView?.showLoading()
        addSubscription(model.getCouponList(limit, page, type)
            .retryWhen(RetryWithDelay())
            .subscribe({ results ->
                mRootView?.apply {
                    hideLoading()
                    // A failure code with a null message only hides loading; the view gets neither
                    // data nor an error.
                    if (results.code != ApiService.SUCCESS_CODE) {
                        results.message?.let { showError(it) }
                    } else {
                        getCouponListSuccess(results.data)
                    }
                }
            }, { t ->
                mRootView?.apply {
                    hideLoading()
                    // This runs once the retries give up; ExceptionHandle turns the throwable into
                    // the text shown to the user.
                    showError(ExceptionHandle.handleException(t))
                }
            }))
    }
}
