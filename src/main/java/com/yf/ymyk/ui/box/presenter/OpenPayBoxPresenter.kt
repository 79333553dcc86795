/*
 * Runs two box-opening requests for the pay box view. The paid open decodes an image for every
 * returned result before reporting success, while the free open reports its data as it arrives.
 * Each request shows loading, retries through RetryWithDelay and hides loading on success or
 * failure. Errors are turned into messages through ExceptionHandle, and each disposable is
 * registered with the base presenter.
 */
package com.yf.ymyk.ui.box.presenter

import android.content.Context
import com.bumptech.glide.Glide
import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.bean.OpenPayResultBean
import com.yf.ymyk.ui.box.contract.OpenPayBoxContract
import com.yf.ymyk.ui.box.model.OpenPayBoxModel
import io.reactivex.schedulers.Schedulers

class OpenPayBoxPresenter : BasePresenter<OpenPayBoxContract.View>(), OpenPayBoxContract.Presenter {
    private val model by lazy { OpenPayBoxModel() }

    override fun openPayBox(context: Context?, id: String, boxId: String, amount: String) {
        mRootView?.showLoading()
        // Subscription and delivery both use io, so the blocking bitmap loads below stay off the
        // main thread, and the view callbacks also arrive on that thread.
        val disposable = model.openPayBox(id, boxId, amount)
            .retryWhen(RetryWithDelay())
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { results ->
                    mRootView?.apply {
                        hideLoading()
                        if (results.code != ApiService.SUCCESS_CODE) {
                            results.message?.apply {
                                showError(this)
                            }
                        } else {
                            // Load every result image synchronously on the io thread
                            results.data?.apply {
                                // Each bean gets its own blocking load, so three results mean
                                // three decodes in turn before success. Context must be non-null
                                // here or the !! throws, which, like a failed load, goes to the
                                // error consumer.
                                for (openPayResultBean: OpenPayResultBean in this) {
                                    openPayResultBean.bitmap = Glide.with(context!!)
                                        .asBitmap()
                                        .load(openPayResultBean.image)
                                        .submit()
                                        .get()
                                }
                            }
                            // A success response with null data skips the loop and still reaches
                            // the view as null.
                            openPayBoxSuccess(results.data)
                        }
                    }
                },
                { t: Throwable ->
                    mRootView?.apply {
                        hideLoading()
                        val error = ExceptionHandle.handleException(t)
                        showError(error)
                    }
                })
        addSubscription(disposable)
    }

    override fun openFreeBox() {
        mRootView?.showLoading()
        // No schedulers are applied here, so results arrive on whatever thread the model's
        // Observable emits on.
        val disposable = model.openFreeBox()
            .retryWhen(RetryWithDelay())
            .subscribe(
                { results ->
                    mRootView?.apply {
                        hideLoading()
                        if (results.code != ApiService.SUCCESS_CODE) {
                            results.message?.apply {
                                showError(this)
                            }
                        } else {
                            // Unlike openPayBox, null data on success makes !! throw, and that
                            // exception ends up in the error consumer.
                            openFreeBoxSuccess(results.data!!)
                        }
                    }
                },
                { t: Throwable ->
                    mRootView?.apply {
                        hideLoading()
                        val error = ExceptionHandle.handleException(t)
                        showError(error)
                    }
                })
        addSubscription(disposable)
    }
}
