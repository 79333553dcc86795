package com.yf.ymyk.ui.address.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import io.reactivex.Observable

class ReportModel {
    /**
     * It takes no arguments, and callers read only the reply's code and message.
     */
    fun addReportInfo(): Observable<HttpResult<Any>> {
        return RetrofitHelper.service.addReport().compose(SchedulerUtils.ioToMain())
    }
}
