/*
 * Builds the home screen's network requests. Each method turns its arguments, if any, into a
 * string map, sends it through RetrofitHelper's service and returns the Observable composed with
 * SchedulerUtils.ioToMain(). None of them subscribes, so the calling presenter decides when the
 * request runs.
 */
package com.yf.ymyk.ui.main.home.model

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.HomeShopListBean
import com.yf.ymyk.bean.HomeTabDataBean
import com.yf.ymyk.bean.SearchShopBean
import com.yf.ymyk.utils.toJson

import io.reactivex.Observable

class HomeDataModel {

    fun getTabData(): Observable<HttpResult<HomeTabDataBean?>> {
        return RetrofitHelper.service.getHomeTabData().compose(SchedulerUtils.ioToMain())
    }

    fun getHomeShopList(priceType: Int, type: Int, limit: Int, page: Int): Observable<HttpResult<HomeShopListBean?>> {
        // Every value is sent as a string. mutableMapOf keeps insertion order, so priceType=1,
        // type=2, limit=10, page=1 gives type=2, limit=10, page=1, priceType=1 before toJson and
        // buildBody wrap it.
        val params = mutableMapOf<String, String>()
        params["type"] = type.toString()
        params["limit"] = limit.toString()
        params["page"] = page.toString()
        params["priceType"] = priceType.toString()
        return RetrofitHelper.service.getHomeShopList(
            RetrofitHelper.buildBody(
                params.toJson()
            )
        )
            .compose(SchedulerUtils.ioToMain())
    }

    fun getProductList(cid: Int, keyword: String, limit: Int, page: Int,priceType: Int): Observable<HttpResult<SearchShopBean?>> {
        // Same string-map scheme as getHomeShopList, with cid and keyword added; keyword goes in
        // unchanged.
        val params = mutableMapOf<String, String>()
        params["cid"] = cid.toString()
        params["keyword"] = keyword.toString()
        params["limit"] = limit.toString()
        params["page"] = page.toString()
        params["priceType"] = priceType.toString()
        return RetrofitHelper.service.getProductList(
            RetrofitHelper.buildBody(
                params.toJson()
            )
        )
            .compose(SchedulerUtils.ioToMain())
    }



}
