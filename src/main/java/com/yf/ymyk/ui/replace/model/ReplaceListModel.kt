/*
 * Wraps three service calls for the replace screen: the user box list for an orderType, the invite
 * pop info, and a replacement submission whose JSON body is built here. Each returns an Observable
 * for the presenter to subscribe to.
 */
package com.yf.ymyk.ui.replace.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.ReplaceListRequestBean
import com.yf.ymyk.bean.UserBoxListBean
import com.yf.ymyk.utils.toJson
import io.reactivex.Observable

class ReplaceListModel {

    fun getUserBoxList(orderType: Int): Observable<HttpResult<List<UserBoxListBean>>> {
        return RetrofitHelper.service.getUserBoxList( orderType)
            .compose(SchedulerUtils.ioToMain())
    }

    fun getInvitePop(): Observable<HttpResult<Any>> {
        return RetrofitHelper.service.getInvitePop()
            .compose(SchedulerUtils.ioToMain())
    }

    fun replacementSuccess(amount: Int, list: List<ReplaceListRequestBean>): Observable<HttpResult<Any>> {
        // The body carries amount under the key anmount and the selected items under list; toJson
        // serializes the map and buildBody wraps it.
        val json = mapOf(
                "anmount" to amount,
                "list" to list
        )
        return RetrofitHelper.service
                .repacementGoods(RetrofitHelper.buildBody(json.toJson()))
                .compose(SchedulerUtils.ioToMain())
    }
}
