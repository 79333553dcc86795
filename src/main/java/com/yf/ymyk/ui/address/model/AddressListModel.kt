/*
 * Wraps the address-list and delete-address requests as Observables that the presenter subscribes
 * to.
 */
package com.yf.ymyk.ui.address.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.AddressListBean
import com.yf.ymyk.utils.toJson
import io.reactivex.Observable

/**
 * 地址列表
 */
class AddressListModel {
    fun getAddressList(): Observable<HttpResult<AddressListBean>> {
        return RetrofitHelper.service.getAddressList().compose(SchedulerUtils.ioToMain())
    }

    fun deleteAddress(address_id: Int): Observable<HttpResult<String>> {
        val params = mutableMapOf<String, Any?>()
        // The id goes into the JSON body as text under the key id, so 12 is sent as "12".
        params["id"] = address_id.toString()
        val jsonStr = params.toJson()
        return RetrofitHelper.service.deleteAddress(RetrofitHelper.buildBody(jsonStr)).compose(SchedulerUtils.ioToMain())
    }
}
