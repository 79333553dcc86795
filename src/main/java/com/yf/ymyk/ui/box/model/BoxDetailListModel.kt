/*
 * Fetches the list data for one batch. batchId is passed straight to the service as an argument
 * with no JSON body, and the call is composed with SchedulerUtils.ioToMain.
 */
package com.yf.ymyk.ui.box.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.BoxDetailListBean

import io.reactivex.Observable

class BoxDetailListModel {
    /**
     * 获取盲盒列表数据
     */
    fun getBoxList(batchId: String): Observable<HttpResult<BoxDetailListBean>> {
        return RetrofitHelper.service.getBoxDetailListData(
            batchId
        )
            .compose(SchedulerUtils.ioToMain())
    }
}
