/*
 * Submits an address through ChangeAddressModel and reports back to the view. The loader is shown
 * before the request and hidden on each outcome. A success code passes the returned
 * AddressListBean to saveAddressSuccess, other codes show the server message, and stream errors
 * show text from ExceptionHandle.
 */
package com.yf.ymyk.ui.address.presenter

import com.cynovex.basemvp.base.BasePresenter
import com.cynovex.basemvp.http.exception.ExceptionHandle
import com.cynovex.basemvp.http.function.RetryWithDelay
import com.yf.ymyk.api.ApiService
import com.yf.ymyk.bean.Address
import com.yf.ymyk.ui.address.contract.ChangeAddressContract
import com.yf.ymyk.ui.address.model.ChangeAddressModel

class ChangeAddressPresenter :
    BasePresenter<ChangeAddressContract.View>(), ChangeAddressContract.Presenter {
    private val model by lazy { ChangeAddressModel() }

    override fun saveAddress(
        address: Address,
        detail: String,
        id: Int,
        is_default: Int,
        phone: String,
        name: String
    ) {
        mRootView?.showLoading()
        addSubscription(model.saveAddress(address, detail, id, is_default, phone, name).retryWhen(RetryWithDelay())
            .subscribe({ result ->
                mRootView?.apply {
                    hideLoading()
                    if (result.code != ApiService.SUCCESS_CODE)
                        // If the server rejects the save without a message, the view gets no error
                        // callback, only the hidden loader.
                        result.message?.let { this.showError(it) }
                    else
                        this.saveAddressSuccess(result.data)

                }
            }, { t ->
                mRootView?.apply {
                    hideLoading()
                    showError(ExceptionHandle.handleException(t))
                }
            })
        )
    }

}
