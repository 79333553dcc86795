/*
 * Pairs a view receiving a nullable PersonalInfoBean with a presenter whose getInfoDetail() starts
 * the fetch.
 */
package com.yf.ymyk.ui.main.mine

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.PersonalInfoBean

interface MineContract {

    interface View : IView {
        fun getInfoDetail(result: PersonalInfoBean?)
    }

    interface Presenter : IPresenter<View> {
        fun getInfoDetail()
    }

}
