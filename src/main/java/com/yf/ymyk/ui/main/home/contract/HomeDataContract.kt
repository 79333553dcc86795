/*
 * Declares the home data screen's MVP pair. Each of the presenter's three requests ends in one
 * matching View callback, which gets the possibly null payload of a successful response.
 */
package com.yf.ymyk.ui.main.home.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.HomeShopListBean
import com.yf.ymyk.bean.HomeTabDataBean
import com.yf.ymyk.bean.SearchShopBean

interface HomeDataContract {
    interface View : IView {
        fun getDataSuccess(result: HomeTabDataBean?)
        fun getShopSuccess(result: HomeShopListBean?)
        fun getProductSuccess(result: SearchShopBean?)
    }

    interface Presenter : IPresenter<View> {
        fun getData()
        fun getHomeShopList(priceType: Int, type: Int, limit: Int, page: Int)
        /**
         * Unlike getHomeShopList, priceType comes last here.
         */
        fun getProductList(cid: Int, keyword: String, limit: Int, page: Int, priceType: Int)
    }
}
