/*
 * Wraps a list of SearchShopBeanData with page, limit, total and totalPage counts.
 */
package com.yf.ymyk.bean

data class SearchShopBean(
    val limit: Int,
    val list: List<SearchShopBeanData>,
    val page: Int,
    val total: Int,
    val totalPage: Int
)
