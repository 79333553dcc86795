/*
 * Wraps a list of HomeShopData items together with limit, page, total and totalPage paging
 * integers.
 */
package com.yf.ymyk.bean

data class HomeShopListBean(
    val limit: Int,
    val list: List<HomeShopData>,
    val page: Int,
    val total: Int,
    val totalPage: Int
)
