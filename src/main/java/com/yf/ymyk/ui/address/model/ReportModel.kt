package com.yf.ymyk.ui.address.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.utils.toJson
import io.reactivex.Observable

class ReportModel {
    /**
     * Sends {content, name, phone, pictures} as the JSON body; callers read only the reply's code
     * and message.
     */
    fun addReportInfo(content: String, name: String, phone: String, pic: List<String>): Observable<HttpResult<Any>> {
        val body = mapOf("content" to content, "name" to name, "phone" to phone, "pictures" to pic).toJson()
        return RetrofitHelper.service.addReport(RetrofitHelper.buildBody(body)).compose(SchedulerUtils.ioToMain())
    }
}
