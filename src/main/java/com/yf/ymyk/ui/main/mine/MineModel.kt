/*
 * Returns the personal-info request from RetrofitHelper.service, composed with
 * SchedulerUtils.ioToMain(), as an Observable that MinePresenter subscribes to.
 */
package com.yf.ymyk.ui.main.mine

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.PersonalInfoBean

import io.reactivex.Observable

class MineModel {

    /**
     * 基本信息查询请求类
     */
    fun getInfoDetail(): Observable<HttpResult<PersonalInfoBean>> {
        return RetrofitHelper.service.getInfoDetail().compose(SchedulerUtils.ioToMain())
    }
}
