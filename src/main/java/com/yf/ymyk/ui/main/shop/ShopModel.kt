/*
 * Returns the hospital list request from RetrofitHelper.service, composed with
 * SchedulerUtils.ioToMain(), as an Observable that ShopPresenter subscribes to.
 */
package com.yf.ymyk.ui.main.shop

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.HospitalListBean

import io.reactivex.Observable

class ShopModel {

    /**
     * 医院查询请求类
     */
    fun getHospitalList(): Observable<HttpResult<HospitalListBean>> {
        return RetrofitHelper.service.getHospitalList().compose(SchedulerUtils.ioToMain())
    }
}
