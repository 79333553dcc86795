/*
 * Pairs the coupon list result callback with the request that produces it, built on the base MVP
 * view and presenter types.
 */
package com.yf.ymyk.ui.coupon.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.CouponBaseBean

interface CouponListContract {

    interface View : IView {
        fun getCouponListSuccess(result: CouponBaseBean?)
    }

    interface Presenter : IPresenter<View> {
        fun getCouponList(limit: Int, page: Int, type: Int)
    }
}
