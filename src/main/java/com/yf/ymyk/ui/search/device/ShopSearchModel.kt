/*
 * Builds the product-list request as a string map, sends it as a JSON body and returns an
 * Observable that works on IO and delivers on the main thread.
 */
package com.yf.ymyk.ui.search.device

import com.cynovex.basemvp.rx.SchedulerUtils
import com.yf.ymyk.api.HttpResult
import com.yf.ymyk.api.RetrofitHelper
import com.yf.ymyk.bean.SearchShopBean
import com.yf.ymyk.utils.toJson

import io.reactivex.Observable

class ShopSearchModel {
    fun searchList(
        cid: Int,
        keyword: String,
        limit: Int,
        page: Int,
        priceType: Int,
        sort: Map<String, String> = emptyMap()
    ): Observable<HttpResult<SearchShopBean>> {
        val request = mutableMapOf<String, String>()
        request["cid"] = cid.toString()
        // An empty keyword is left out of the request rather than sent blank.
        if (keyword != "") {
            request["keyword"] = keyword
        }
        request["limit"] = limit.toString()
        request["page"] = page.toString()
        // Sort entries go in last, so a key such as page inside sort overwrites the value set
        // above.
        request.putAll(sort)
        return RetrofitHelper.service.getProductList(RetrofitHelper.buildBody(request.toJson()))
            .compose(SchedulerUtils.ioToMain())
    }
}
