/*
 * Declares the replace-list MVP contract. The presenter loads the user's box list, fetches pop
 * info and submits a replacement, and the view gets one callback for each outcome.
 */
package com.yf.ymyk.ui.replace.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.ReplaceListRequestBean
import com.yf.ymyk.bean.UserBoxListBean

interface ReplaceListContract {
    interface View : IView {
        fun getUserBoxListSuccess(result: List<UserBoxListBean>)
        fun replacementSuccess(result: String)
        fun showPopImage()
    }

    interface Presenter : IPresenter<View> {
        fun getPopInfo()
        fun getUserBoxList(orderType:Int)
        fun replacementSuccess(amount: Int, list: List<ReplaceListRequestBean>)
    }
}
