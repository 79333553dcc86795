/*
 * Pairs an address-list presenter, which loads the list and deletes an entry by id, with a view
 * that receives the loaded list or the delete reply.
 */
package com.yf.ymyk.ui.address.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.AddressListBean

/**
 * 联系人地址
 */
interface AddressListContract {
    interface Presenter : IPresenter<View> {
        fun getAddressListData()

        fun deleteAddress(address_id: Int)
    }

    interface View : IView {
        fun getAddressListDataSuccess(result: AddressListBean?)

        fun deleteAddressSuccess(result: String?)
    }


}
