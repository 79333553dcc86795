/*
 * Pairs a view receiving a non-null HospitalListBean with a presenter whose getHospitalList()
 * starts the fetch.
 */
package com.yf.ymyk.ui.main.shop

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.HospitalListBean

interface ShopContract {

    interface View : IView {
        fun getHospitalList(result: HospitalListBean)
    }

    interface Presenter : IPresenter<View> {
        fun getHospitalList()
    }

}
