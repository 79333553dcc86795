/*
 * Pairs the home tab view's callbacks with a presenter whose contract exposes only getData;
 * nothing here requests getInfoDetail.
 */
package com.yf.ymyk.ui.main.home.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.HomeTabBean
import com.yf.ymyk.bean.PersonalInfoBean

interface HomeTabContract {
    interface View : IView {
        fun getTabSuccess(result: List<HomeTabBean>?)
        fun getInfoDetail(result: PersonalInfoBean?)
    }

    interface Presenter : IPresenter<View> {
        fun getData()
    }
}
