/*
 * Declares the recharge MVP contract. The presenter places a recharge order and hands the
 * resulting order data to the view.
 */
package com.yf.ymyk.ui.recharge.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.PlaceOrderSuccessBean

interface RechargeContract {
    interface View : IView {
        fun rechargeSuccess(result: PlaceOrderSuccessBean?)
    }

    interface Presenter : IPresenter<View> {
        fun recharge( from: String, payType: String, price: String)
    }
}
