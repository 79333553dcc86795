/*
 * Wraps the warehouse list service calls, passing each argument through and applying
 * SchedulerUtils.ioToMain() to every returned Observable.
 */
package com.yf.ymyk.ui.warehouse.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.ShopDetailBean
import com.yf.ymyk.bean.UserBoxListBean

import io.reactivex.Observable

class WarehouseListModel{

    fun getUserBoxList(orderType: Int): Observable<HttpResult<List<UserBoxListBean>>> {
        return RetrofitHelper.service.getUserBoxList(orderType).compose(SchedulerUtils.ioToMain())
    }
    fun getShopDetail(id: Int): Observable<HttpResult<ShopDetailBean>> {
        return RetrofitHelper.service.getShopDetialData(id).compose(SchedulerUtils.ioToMain())
    }
    fun exchangePeas(userBoxId: Int): Observable<HttpResult<Boolean>> {
        // The service takes the box id as text, so 42 is sent as "42".
        return RetrofitHelper.service.exchangePeas(userBoxId.toString()).compose(SchedulerUtils.ioToMain())
    }
}
