/*
 * Describes one bill record. Amounts such as balance and number are strings, while id, uid, pm and
 * status are integers.
 */
package com.yf.ymyk.bean

data class BillRecordData(
    val add_time: String,
    val balance: String,
    val category: String,
    val id: Int,
    val linkId: String,
    val mark: String,
    val number: String,
    val pm: Int,
    val status: Int,
    val title: String,
    val type: String,
    val uid: Int,
    val updateTime: String
)
