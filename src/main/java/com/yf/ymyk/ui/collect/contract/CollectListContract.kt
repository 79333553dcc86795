/*
 * Declares the collect list contract: the presenter loads the list or cancels one entry by id, and
 * the view receives each result or an error.
 */
package com.yf.ymyk.ui.collect.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.MyCollectListBean

interface CollectListContract {

    interface Presenter : IPresenter<View> {
        fun getCollectList()
        fun cancelCollect(proId: Int);
    }

    interface View : IView {
        fun getCollectListSuccess(result: MyCollectListBean?)
        fun cancelCollectSuccess(result: String?)

    }

}
