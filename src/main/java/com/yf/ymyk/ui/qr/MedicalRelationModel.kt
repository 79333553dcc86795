/*
 * Sends an invite code to the medical relation endpoint. The code goes into a one-entry map, which
 * is serialized to JSON and wrapped as the request body, and the returned call has the
 * SchedulerUtils.ioToMain transformer applied.
 */
package com.yf.ymyk.ui.qr

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.utils.toJson

import io.reactivex.Observable

import java.util.LinkedHashMap

class MedicalRelationModel {

    fun medicalRelation(invite_code: String): Observable<HttpResult<Any>> {
        val jsonMap: MutableMap<String, String> = LinkedHashMap()
        jsonMap["invite_code"] = invite_code
        val jsonString = jsonMap.toJson()
        return RetrofitHelper.service.medicalRelation(RetrofitHelper.buildBody(jsonString))
                .compose(SchedulerUtils.ioToMain())
    }


}
