/*
 * Holds one page of HomeShopData bill items with paging counts and limit.
 */
package com.yf.ymyk.bean

data class MyBillListBean(
    val limit: Int,
    val list: MutableList<HomeShopData>,
    val page: Int,
    val total: Int,
    val totalPage: Int
)
