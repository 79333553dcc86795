/*
 * Drives the address-list screen: each request shows the view's loader, subscribes to the model's
 * Observable with RetryWithDelay, and registers the subscription through addSubscription. Replies
 * reach the view only while mRootView is non-null. A non-success code shows the server message,
 * and a thrown error is turned into text by ExceptionHandle. A delete that does not succeed
 * reloads the list, so the view shows the server's current entries again.
 */
package com.yf.ymyk.ui.address.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.ui.address.contract.AddressListContract
import com.yf.ymyk.ui.address.model.AddressListModel

/**
 * 联系人地址列表
 */
class AddressListPresenter : BasePresenter<AddressListContract.View>(), AddressListContract.Presenter {
    private val model by lazy { AddressListModel() }

    override fun getAddressListData() {
        mRootView?.showLoading()
        addSubscription(model.getAddressList().retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mRootView?.apply {
                    hideLoading()
                    if (result.code != ApiService.SUCCESS_CODE)
                        // A failed reply with a null message hides the loader but tells the view
                        // nothing.
                        result.message?.let { this.showError(it) }
                    else
                        this.getAddressListDataSuccess(result.data)

                }
            }, { t ->
                mRootView?.apply {
                    hideLoading()
                    showError(ExceptionHandle.handleException(t))
                }
            })
        )
    }

    override fun deleteAddress(address_id: Int) {
        mRootView?.showLoading()
        addSubscription(model.deleteAddress(address_id).retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mRootView?.apply {
                    hideLoading()
                    if (result.code != ApiService.SUCCESS_CODE) {
                        result.message?.let { this.showError(it) }
                        // Reloading after a refused delete shows the loader again, and the new
                        // load hides it when it finishes.
                        getAddressListData()
                    } else
                        this.deleteAddressSuccess(result.data)

                }
            }, { t ->
                mRootView?.apply {
                    hideLoading()
                    showError(ExceptionHandle.handleException(t))
                    getAddressListData()
                }
            })
        )
    }
}
