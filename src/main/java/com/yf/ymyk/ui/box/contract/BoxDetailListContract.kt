/*
 * Pairs a presenter that loads the boxes of one batch, keyed by batchId, with a view callback
 * whose result may be null.
 */
package com.yf.ymyk.ui.box.contract

import com.cynovex.basemvp.base.IPresenter
import com.cynovex.basemvp.base.IView
import com.yf.ymyk.bean.BoxDetailListBean

/***
 * 获取盲盒列表
 */
interface BoxDetailListContract {
    interface View : IView {
        fun getBoxListSuccess(result: BoxDetailListBean?)
    }

    interface Presenter : IPresenter<View> {
        fun getBoxList(batchId: String)
    }
}
