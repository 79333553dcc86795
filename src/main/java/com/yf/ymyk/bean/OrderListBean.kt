/*
 * Wraps one page of OrderListData items with page, limit and total counts.
 */
package com.yf.ymyk.bean

data class OrderListBean(
    val limit: Int,
    val list: MutableList<OrderListData>,
    val page: Int,
    val total: Int,
    val totalPage: Int
)
