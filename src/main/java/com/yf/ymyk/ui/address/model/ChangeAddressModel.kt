/*
 * Builds the JSON body for saving an address and returns the request as an Observable for
 * ChangeAddressPresenter to subscribe to.
 */
package com.yf.ymyk.ui.address.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.Address
import com.yf.ymyk.bean.AddressListBean
import com.yf.ymyk.utils.toJson
import io.reactivex.Observable

/**
 *设置和修改地址
 */
class ChangeAddressModel {
    fun saveAddress(
        address: Address,
        detail: String,
        id: Int,
        is_default: Int,
        phone: String,
        name: String
    ): Observable<HttpResult<AddressListBean>> {
        // Keys differ from parameter names: is_default goes out as isDefault and name as realName.
        // id and is_default are converted to text, while the Address object is put into the map
        // unchanged.
        val params = mutableMapOf<String, Any?>()
        params["address"] = address
        params["detail"] = detail
        params["id"] = id.toString()
        params["isDefault"] = is_default.toString()
        params["phone"] = phone
        params["realName"] = name
        val jsonStr = params.toJson()
        return RetrofitHelper.service.saveAddress(RetrofitHelper.buildBody(jsonStr))
            .compose(SchedulerUtils.ioToMain())
    }
}
