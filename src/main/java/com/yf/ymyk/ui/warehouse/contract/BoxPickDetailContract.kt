/*
 * Pairs the presenter requests for the box pickup detail screen with the view callbacks that
 * receive their results; each presenter call has one matching success callback, and each
 * callback's result may be null.
 */
package com.yf.ymyk.ui.warehouse.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.AddressListBean

interface BoxPickDetailContract{

    interface Presenter : IPresenter<View> {
        fun getAddressListData()                //获取收货地址列表
        fun getuserTakeBoxFreight(addressId: Int, productAttrId: Int, userBoxId: Int)        //获取盒子运费
        fun getPickGoods(addressId: Int, productAttrId: Int, userBoxId: Int)        //提取盒子

    }

    interface View : IView {
        fun getAddressListDataSuccess(result: AddressListBean?)                //获取收货地址列表
        fun getuserTakeBoxFreightSuccess(result: String?)                //获取盒子运费
        fun getPickGoodsSuccess(result: Boolean?)                //提取盒子成功
    }
}
