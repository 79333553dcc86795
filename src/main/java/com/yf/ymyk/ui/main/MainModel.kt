/*
 * Wraps the two RetrofitHelper.service calls used by the main screen. Both are passed through the
 * same SchedulerUtils.ioToMain() transformer before being returned as Observables of HttpResult.
 */
package com.yf.ymyk.ui.main

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.PatientBindListBean
import io.reactivex.Observable

class MainModel {

    fun patientBindList(type: String): Observable<HttpResult<PatientBindListBean>> {
        return RetrofitHelper.service.patientBindList(type)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The JSON string is turned into a request body by RetrofitHelper.buildBody before it is sent.
     */
    fun monitorsJiaWoSave(bodyJson: String): Observable<HttpResult<Any>> {
        return RetrofitHelper.service.monitorsJiaWoSave(
            RetrofitHelper.buildBody(
                bodyJson
            )
        )
            .compose(SchedulerUtils.ioToMain())
    }
}
