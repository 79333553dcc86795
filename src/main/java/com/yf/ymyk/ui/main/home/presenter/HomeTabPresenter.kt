/*
 * Loads the home tab categories and the personal info for the home tab view using one pattern. It
 * shows loading, subscribes to the HomeTabModel Observable with RetryWithDelay, and keeps the
 * subscription via addSubscription. It then hides loading and routes the payload, the server
 * message or an ExceptionHandle text to the view.
 */
package com.yf.ymyk.ui.main.home.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.ui.main.home.contract.HomeTabContract
import com.yf.ymyk.ui.main.home.model.HomeTabModel

import io.reactivex.functions.Consumer

class HomeTabPresenter :BasePresenter<HomeTabContract.View>(),HomeTabContract.Presenter{

    private val model by lazy { HomeTabModel() }

    override fun getData() {
        mRootView?.showLoading()
        addSubscription(
            model.getTabClassify().retryWhen(RetryWithDelay())
                .subscribe(Consumer {
                    mRootView?.run {
                        hideLoading()
                        if (it.code != ApiService.SUCCESS_CODE) {
                            it.message?.let { it1 -> showError(it1) }
                        } else {
                            // A null list is passed on as is.
                            getTabSuccess(it.data)
                        }
                    }
                }, Consumer { throwable ->
                    mRootView?.run {
                        hideLoading()
                        showError(ExceptionHandle.handleException(throwable) )
                    }
                })
        )
    }

     /**
      * Not part of HomeTabContract.Presenter, so callers need a HomeTabPresenter reference rather
      * than the contract type to reach it.
      */
     fun getInfoDetail() {
        mRootView?.showLoading()
        addSubscription(
            model.getInfoDetail().retryWhen(RetryWithDelay())
                .subscribe(Consumer {
                    mRootView?.run {
                        hideLoading()
                        if (it.code != ApiService.SUCCESS_CODE) {
                            it.message?.let { it1 -> showError(it1) }
                        } else {
                            // Inside run this resolves to the view's getInfoDetail, which takes an
                            // argument, not to the presenter's own no-argument method.
                            getInfoDetail(it.data)
                        }
                    }
                }, Consumer { throwable ->
                    mRootView?.run {
                        hideLoading()
                        showError(ExceptionHandle.handleException(throwable) )
                    }
                })
        )
    }

}
