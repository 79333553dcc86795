/*
 * Wraps the two collect-list network calls as observables that run on an IO scheduler and deliver
 * their results on the main thread, ready for the presenter to subscribe to.
 */
package com.yf.ymyk.ui.collect.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.MyCollectListBean

import io.reactivex.Observable

/**
 *     desc   : 收藏列表
 */
class CollectListModel {

    fun getCollectList(): Observable<HttpResult<MyCollectListBean>> {
        // Both arguments are fixed, so every call sends the same request.
        return RetrofitHelper.service.getCollectList(1,100)
                .compose(SchedulerUtils.ioToMain())
    }

    fun cancelCollect(id: Int): Observable<HttpResult<String>> {
        return RetrofitHelper.service.cancelCollect(id)
                .compose(SchedulerUtils.ioToMain())
    }

}
