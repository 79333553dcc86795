/*
 * Pairs the search presenter, which takes the query, paging, price type and sort fields, with the
 * view that receives the resulting SearchShopBean, possibly null.
 */
package com.yf.ymyk.ui.search.device

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.SearchShopBean

interface ShopSearchContract {
    interface Presenter : IPresenter<View> {
        fun searchList(
            cid: Int,
            keyword: String,
            limit: Int,
            page: Int,
            priceType: Int,
            sort: Map<String, String>
        )
    }

    interface View : IView {
        fun searchListSuccess(result: SearchShopBean?)
    }
}
