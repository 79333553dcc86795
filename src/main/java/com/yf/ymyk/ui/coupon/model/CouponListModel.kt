/*
 * Builds the coupon list request on the shared Retrofit service and applies the ioToMain scheduler
 * transformer before the presenter subscribes to it.
 */
package com.yf.ymyk.ui.coupon.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.CouponBaseBean
import io.reactivex.Observable

class CouponListModel{
    fun getCouponList(
        limit: Int,
        page: Int,
        type: Int
    ): Observable<HttpResult<CouponBaseBean>> {
     return RetrofitHelper.service
            .getCouponList(limit,page,"usable")
            .compose(SchedulerUtils.ioToMain())
    }
}
