/*
 * Defines the two sides of a shop detail screen: the presenter takes requests to load a shop and
 * to add or cancel a collect, and the view receives each result.
 */
package com.yf.ymyk.ui.shop.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.ShopDetailBean

interface ShopDetailContract {

    interface Presenter : IPresenter<ShopDetailContract.View> {

        fun getShopDetail(id: Int)
        fun addCollect(category: String, id: Int)
        fun cancelCollect(proId: Int)


    }

    interface View : IView {

        fun getShopDetailSuccess(result: ShopDetailBean?)
        fun addCollectSuccess(result: String?)
        fun cancelCollectSuccess(result: String?)


    }

}
