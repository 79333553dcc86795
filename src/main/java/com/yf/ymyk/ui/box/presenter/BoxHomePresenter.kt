/*
 * Feeds the box home screen from six requests: main box data, a user box stream, a new-user
 * activity dialog, the coupon list (loaded or refreshed) and coupon claiming. Only getBoxData
 * turns the loading indicator on, while the other calls run quietly. Their error handling differs:
 * getUserBoxStream and getNewUserDialog drop every failure, getBoxCouponList reports server errors
 * but ignores thrown ones, and getBoxCouponRefresh and boxCouponReceive report both kinds. Every
 * request passes through RetryWithDelay and registers its disposable with the base presenter.
 */
package com.yf.ymyk.ui.box.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.bean.DialogCouponListBean
import com.yf.ymyk.ui.box.contract.BoxHomeContract
import com.yf.ymyk.ui.box.model.BoxHomeModel

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class BoxHomePresenter :
        BasePresenter<BoxHomeContract.View>(),
        BoxHomeContract.Presenter {

    /**
     * Created on first use and shared by every request below.
     */
    private val model: BoxHomeModel by lazy { BoxHomeModel() }
    /**
     * This is the only method here that shows loading, and it reports both server and thrown
     * errors to the view.
     */
    override fun getBoxData() {
        getMRootView() ?.showLoading()
        val disposable: Disposable = model.getBoxData()
                .retryWhen(RetryWithDelay())
                .subscribe(Consumer { results ->
                    getMRootView()?.let {
                        it.hideLoading()
                        if (results.code != ApiService.SUCCESS_CODE) {
                            results.message?.let { it1 -> it.showError(it1) }
                        } else {
                            it.getBoxDataSuccess(results.data)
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
     * The view is updated only on a success code with non-empty data, so an empty, null or failed
     * result leaves the current stream as it is.
     */
    fun getUserBoxStream() {
        val disposable: Disposable = model.getUserBoxStream()
                .retryWhen(RetryWithDelay())
                .subscribe(Consumer { results ->
                    getMRootView()?.let {
                        if (results.code == ApiService.SUCCESS_CODE) {
                            if (!results.data.isNullOrEmpty()) {
                                it.getUserBoxStreamSuccess(results.data)
                            }
                        }
                    }
                }, Consumer {
                })
        addSubscription(disposable)
    }

    //弹出活动弹窗
    fun getNewUserDialog() {
        // loadNewUserIndexData runs only when the call succeeds and returns non-null data; every
        // other outcome, including errors, is ignored.
        val disposable: Disposable = model.getNewUserDialog()
                .retryWhen(RetryWithDelay())
                .subscribe(Consumer { results ->
                    getMRootView()?.let {
                        if (results.code == ApiService.SUCCESS_CODE && results.data != null) {
                            it.loadNewUserIndexData(results.data)
                        }
                    }
                }, Consumer {
                })
        addSubscription(disposable)
    }

    fun getBoxCouponList() {
        // This call makes the same model request, with argument 0, as getBoxCouponRefresh; here
        // thrown errors are swallowed, and the data goes to getCouponSuccess.
        val disposable: Disposable = model.getBoxCouponList(0)
                .retryWhen(RetryWithDelay())
                .subscribe(Consumer<HttpResult<DialogCouponListBean>> {
                    results ->
                    getMRootView()?.let {
                        // hideLoading runs even though this method never showed loading, so it
                        // also closes a spinner left by another request.
                        it.hideLoading()
                        if (results.code != ApiService.SUCCESS_CODE) {
                            results.message?.let { it1 -> it.showError(it1) }
                        } else {
                            it.getCouponSuccess(results.data)
                        }
                    }
                }, Consumer {
                })
        addSubscription(disposable)
    }


    /**
     * This call makes the same request as getBoxCouponList but delivers to getCouponRefresh and
     * shows thrown errors.
     */
    fun getBoxCouponRefresh() {
        val disposable: Disposable = model.getBoxCouponList(0)
                .retryWhen(RetryWithDelay())
                .subscribe(Consumer<HttpResult<DialogCouponListBean>> {
                    results ->
                    getMRootView()?.let {
                        it.hideLoading()
                        if (results.code != ApiService.SUCCESS_CODE) {
                            results.message?.let { it1 -> it.showError(it1) }
                        } else {
                            it.getCouponRefresh(results.data)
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

    //领取优惠券
    fun boxCouponReceive(couponId: Int) {
        // Claims one coupon by id; the response body is typed Any and its content is never read.
        val disposable: Disposable = model.boxCouponReceive(couponId)
                .retryWhen(RetryWithDelay())
                .subscribe(Consumer<HttpResult<Any>> {
                    results ->
                    getMRootView()?.let {
                        it.hideLoading()
                        if (results.code != ApiService.SUCCESS_CODE) {
                            results.message?.let { it1 -> it.showError(it1) }
                        } else {
                            // The view receives the couponId that was passed in rather than
                            // response data, so it can mark that coupon as claimed.
                            it.boxCouponReceiveSuccess(couponId)
                        }
                    }
                }, Consumer { t ->
                    getMRootView()?.let {
                        // Thrown errors show a message, but unlike the result path this does not
                        // call hideLoading.
                        it.showError(ExceptionHandle.handleException(t))
                    }
                })
        addSubscription(disposable)
    }


}
