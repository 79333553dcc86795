/*
 * Requests bill records of one type from RetrofitHelper's service and returns the Observable with
 * SchedulerUtils.ioToMain applied. The result is wrapped in HttpResult and may be null.
 */
package com.yf.ymyk.ui.bill.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.BillRecordBean

import io.reactivex.Observable

class BillRecordModel {
    fun getList(type: String): Observable<HttpResult<BillRecordBean?>> {
        return RetrofitHelper.service.getBillRecord(type).compose(SchedulerUtils.ioToMain())
    }
}
