package com.yf.ymyk.ui.warehouse.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.ShopDetailBean
import com.yf.ymyk.bean.UserBoxListBean

interface WarehouseListContract{

    interface Presenter : IPresenter<View> {
        /**
         * orderType is passed through unchanged as the list query parameter.
         */
        fun getUserBoxList(orderType: Int)            //获取用户盒子列表
        fun getShopDetail(id: Int)                     //获取用户盒子商品详情
        /**
         * Both exchange and detail results may be null even when the response code is 200.
         */
        fun exchangePeas(userBoxId: Int)              //兑换豆子
    }

    interface View : IView {
        fun getUserBoxListSuccess(result: List<UserBoxListBean>?)                    //获取用户盒子列表
        fun getShopDetailSuccess(result: ShopDetailBean?)                    //获取用户盒子商品详情
        fun exchangePeasSuccess(result: Boolean?)                    //兑换豆子结果
    }
}
