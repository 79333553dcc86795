/*
 * Defines the save-address exchange: the presenter takes every address field, including the record
 * id and the default flag, and the view receives the server's AddressListBean on success.
 */
package com.yf.ymyk.ui.address.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.Address
import com.yf.ymyk.bean.AddressListBean

interface ChangeAddressContract {
    interface Presenter : IPresenter<ChangeAddressContract.View> {
        /**
         * 保存地址
         */
        fun saveAddress(
            address: Address, detail: String, id: Int, is_default: Int, phone: String, name: String
        )
    }

    interface View : IView {
        fun saveAddressSuccess(result: AddressListBean)
    }
}
