/*
 * Serves the blind-box home screen with five service calls, each composed with
 * SchedulerUtils.ioToMain before it is returned. Four of them pass at most one argument straight
 * to the service. Only boxCouponReceive builds a JSON body through toJson and
 * RetrofitHelper.buildBody.
 */
package com.yf.ymyk.ui.box.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.BoxHomeBean
import com.yf.ymyk.bean.BoxStreamBean
import com.yf.ymyk.bean.DialogCouponListBean
import com.yf.ymyk.bean.NewUserIndex
import com.yf.ymyk.utils.toJson

import io.reactivex.Observable

class BoxHomeModel {
    /**
     * 获取盲盒数据
     */
    fun getBoxData(): Observable<HttpResult<List<BoxHomeBean>>> {
        return RetrofitHelper.service.getBoxData()
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取优惠券列表
     */
    fun getBoxCouponList(boxId: Int): Observable<HttpResult<DialogCouponListBean>> {
        return RetrofitHelper.service.getBoxCouponList(
            boxId
        )
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取最新用户流水
     */
    fun getUserBoxStream(): Observable<HttpResult<List<BoxStreamBean>>> {
        return RetrofitHelper.service.getUserBoxStream()
            .compose(SchedulerUtils.ioToMain())
    }


    /**
     * 获取首页优惠券弹窗
     */
    fun getNewUserDialog(): Observable<HttpResult<NewUserIndex>> {
        return RetrofitHelper.service.getNewUserDialog()
            .compose(SchedulerUtils.ioToMain())
    }


    /**
     * 首页领取弹窗优惠券
     */
    fun boxCouponReceive(couponIds: Int): Observable<HttpResult<Any>> {
        // The Int id is converted to a String before it goes into the map, so the body carries
        // couponIds as text: for example, 12 is sent as "12". The key keeps its plural name but
        // holds a single id.
        return LinkedHashMap<String, Any>().also {
            it["couponIds"] = couponIds.toString()
        }.run {
            RetrofitHelper.service.boxCouponReceive(
                RetrofitHelper.buildBody(this.toJson())
            ).compose(SchedulerUtils.ioToMain())
        }
    }

}
