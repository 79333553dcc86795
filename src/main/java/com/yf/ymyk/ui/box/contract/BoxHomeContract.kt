/*
 * The presenter offers only getBoxData, whose list arrives in getBoxDataSuccess; the View also
 * declares callbacks for new-user data, box streams and coupons.
 */
package com.yf.ymyk.ui.box.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.BoxHomeBean
import com.yf.ymyk.bean.BoxStreamBean
import com.yf.ymyk.bean.DialogCouponListBean
import com.yf.ymyk.bean.NewUserIndex

/***
 * 盲盒首页
 */
interface BoxHomeContract {
    interface View : IView {
        fun getBoxDataSuccess(result: List<BoxHomeBean>?)
        fun loadNewUserIndexData(result: NewUserIndex)
        fun getUserBoxStreamSuccess(result: List<BoxStreamBean>)
        /**
         * Receives only an id, which may be null, rather than a result bean.
         */
        fun boxCouponReceiveSuccess(id: Int?)
        fun getCouponSuccess(coupon: DialogCouponListBean?)
        fun getCouponRefresh(coupon: DialogCouponListBean?)
    }

    interface Presenter : IPresenter<View> {
        fun getBoxData()
    }
}
