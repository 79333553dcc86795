/*
 * Holds one page of MyCollectListData entries with paging counts and limit.
 */
package com.yf.ymyk.bean

data class MyCollectListBean(
    val limit: Int,
    val list: MutableList<MyCollectListData>,
    val page: Int,
    val total: Int,
    val totalPage: Int
)
