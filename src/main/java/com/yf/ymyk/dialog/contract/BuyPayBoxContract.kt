/*
 * Declares the box-buying dialog's presenter requests and the view callbacks that carry back an
 * order number or box details.
 */
package com.yf.ymyk.dialog.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.BoxHomeBean
import com.yf.ymyk.bean.OrderNoBean

interface BuyPayBoxContract {
    interface View : IView {
        fun buyPayBoxSuccess(result: OrderNoBean?)
        fun loadBuyNewUserDialog(bean: BoxHomeBean)
        fun loadBoxInfo(bean: BoxHomeBean)
    }

    interface Presenter : IPresenter<View> {
        fun buyPayBox(amount: Int, id: Int, couponId: String)
        /**
         * Takes boxId first, while the model method it maps to takes couponId first.
         */
        fun buyNewUserDialog(boxId: String, couponId: String)
        fun getBoxInfoByCoupon(boxId: String, couponId: String)
    }
}
