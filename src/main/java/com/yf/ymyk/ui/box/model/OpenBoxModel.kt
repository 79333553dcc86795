/*
 * Requests a blind-box opening in two ways, both composed with SchedulerUtils.ioToMain.
 * openDemoBox passes only a batch id as a plain argument, while openBox sends a JSON body.
 */
package com.yf.ymyk.ui.box.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.OpenFreeResultBean
import com.yf.ymyk.bean.OpenPayResultBean
import com.yf.ymyk.utils.toJson

import io.reactivex.Observable

class OpenBoxModel {
    /**
     * 开盲盒
     */
    fun openDemoBox(batchId: String): Observable<HttpResult<OpenFreeResultBean>> {
        return RetrofitHelper.service.openDemoBox(
            batchId
        )
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 开盲盒
     */
    fun openBox(batchId: String, boxId: String): Observable<HttpResult<List<OpenPayResultBean>>> {
        // The batch id goes under the key "id" and amount is fixed at 1.
        // OpenPayBoxModel.openPayBox sends the same three keys with an amount chosen by the
        // caller.
        return LinkedHashMap<String, Any>().also {
            it["id"] = batchId
            it["boxId"] = boxId
            it["amount"] = 1
        }.run {
            RetrofitHelper.service.openPayBox(
                RetrofitHelper.buildBody(this.toJson())
            ).compose(SchedulerUtils.ioToMain())
        }
    }

}
