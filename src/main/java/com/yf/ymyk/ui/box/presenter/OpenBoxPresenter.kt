/*
 * Fetches a free box result for a batch, decodes its image into a bitmap with Glide, then passes
 * the result to the attached view. The request retries through RetryWithDelay and shows loading
 * first. Loading is hidden on success and on failure, and the disposable is handed to the base
 * presenter.
 */
package com.yf.ymyk.ui.box.presenter

import android.content.Context
import com.bumptech.glide.Glide
import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.ui.box.contract.OpenBoxContract
import com.yf.ymyk.ui.box.model.OpenBoxModel
import io.reactivex.schedulers.Schedulers

class OpenBoxPresenter : BasePresenter<OpenBoxContract.View>(), OpenBoxContract.Presenter {
    /**
     * Created on the first request and reused for every later call.
     */
    private val model by lazy { OpenBoxModel() }

    override fun openFreeBox(context: Context, batchId: String, boxId: String, jumpType: Int) {
        mRootView?.showLoading()
        // Both observeOn and subscribeOn use io, so the success lambda and the view calls below
        // run on an io thread.
        val disposable = model.openDemoBox(batchId)
            .retryWhen(RetryWithDelay())
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { results ->
                    mRootView?.apply {
                        hideLoading()
                        // A non-success code shows the server message. If that message is null,
                        // nothing is shown, but loading is still hidden.
                        if (results.code != ApiService.SUCCESS_CODE) {
                            results.message?.apply {
                                showError(this)
                            }
                        } else {
                            // Load the image synchronously on the io thread before handing the result to the view
                            results.data?.apply {
                                // submit().get() blocks until the bitmap is ready. An exception
                                // from it leaves onNext and goes to the error consumer below.
                                this.bitmap = Glide.with(context)
                                    .asBitmap()
                                    .load(this.image)
                                    .submit()
                                    .get()
                            }
                            openFreeBoxSuccess(results.data)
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
