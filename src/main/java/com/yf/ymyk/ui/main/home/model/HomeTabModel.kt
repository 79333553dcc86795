/*
 * Supplies the two home tab requests, the category list and the personal info, as Observables from
 * RetrofitHelper's service composed with SchedulerUtils.ioToMain(). Neither takes parameters, and
 * subscribing is left to the presenter.
 */
package com.yf.ymyk.ui.main.home.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.HomeTabBean
import com.yf.ymyk.bean.PersonalInfoBean

import io.reactivex.Observable

class HomeTabModel{

    fun getTabClassify(): Observable<HttpResult<List<HomeTabBean>?>> {
        return RetrofitHelper.service.getHomeTabClassify().compose(SchedulerUtils.ioToMain())
    }

    fun getInfoDetail(): Observable<HttpResult<PersonalInfoBean?>> {
        return RetrofitHelper.service.getInfoDetail().compose(SchedulerUtils.ioToMain())
    }
}
