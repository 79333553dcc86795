/*
 * Holds the paid and free box-opening calls, each composed with SchedulerUtils.ioToMain.
 * openPayBox posts id, boxId and amount as a JSON body. openFreeBox takes no arguments and returns
 * BoxDetailListBean, the same type BoxDetailListModel returns for a batch.
 */
package com.yf.ymyk.ui.box.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.BoxDetailListBean
import com.yf.ymyk.bean.OpenPayResultBean
import com.yf.ymyk.utils.toJson

import io.reactivex.Observable

class OpenPayBoxModel {
    /**
     * 开盲盒
     */
    fun openPayBox(
        id: String,
        boxId: String,
        amount: String
    ): Observable<HttpResult<List<OpenPayResultBean>>> {
        // amount is a String here and goes into the body as text, unlike the Int 1 that
        // OpenBoxModel.openBox puts under the same key.
        return LinkedHashMap<String, Any>().also {
            it["id"] = id
            it["boxId"] = boxId
            it["amount"] = amount
        }.run {
            RetrofitHelper.service.openPayBox(
                RetrofitHelper.buildBody(this.toJson())
            ).compose(SchedulerUtils.ioToMain())
        }
    }


    /**
     * 开盲盒
     */
    fun openFreeBox(): Observable<HttpResult<BoxDetailListBean>> {
        return RetrofitHelper.service.openFreeBoxDetail().compose(SchedulerUtils.ioToMain())
    }

}
