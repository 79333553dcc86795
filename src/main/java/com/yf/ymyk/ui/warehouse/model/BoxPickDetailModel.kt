/*
 * Builds the network calls behind the box pickup detail presenter: one fetches the address list,
 * and the other two post the same three ids as a JSON body. SchedulerUtils.ioToMain() is applied
 * to every returned Observable before the presenter subscribes.
 */
package com.yf.ymyk.ui.warehouse.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.AddressListBean
import com.yf.ymyk.utils.toJson

import io.reactivex.Observable

class BoxPickDetailModel{

    fun getAddressList(): Observable<HttpResult<AddressListBean>> {
        return RetrofitHelper.service.getAddressList().compose(SchedulerUtils.ioToMain())
    }
    /**
     * The map keys become the JSON field names of the request body, so renaming a key changes what
     * the server receives.
     */
    fun getuserTakeBoxFreight(addressId: Int,productAttrId: Int,userBoxId: Int): Observable<HttpResult<String>> {
        val map = mutableMapOf<String,Any>()
        map.put("addressId",addressId)
        map.put("productAttrId",productAttrId)
        map.put("userBoxId",userBoxId)
        return RetrofitHelper.service.getuserTakeBoxFreight(RetrofitHelper.buildBody(map.toJson())).compose(SchedulerUtils.ioToMain())
    }
    /**
     * Builds the same body shape as getuserTakeBoxFreight and differs only in the service method
     * it calls.
     */
    fun getPickGoods(addressId: Int,productAttrId: Int,userBoxId: Int): Observable<HttpResult<Boolean>> {
        val map = mutableMapOf<String,Any>()
        map.put("addressId",addressId)
        map.put("productAttrId",productAttrId)
        map.put("userBoxId",userBoxId)
        return RetrofitHelper.service.getPickGoods(RetrofitHelper.buildBody(map.toJson())).compose(SchedulerUtils.ioToMain())
    }

}
