/*
 * Wraps one page of BillRecordData entries with its page, limit, total and totalPage counts.
 */
package com.yf.ymyk.bean

data class BillRecordBean(
    val limit: Int,
    val list: List<BillRecordData>,
    val page: Int,
    val total: Int,
    val totalPage: Int
)
