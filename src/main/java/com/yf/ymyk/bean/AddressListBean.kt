/*
 * One page of AddressList entries, with page, limit, total and totalPage counters.
 */
package com.yf.ymyk.bean

import java.io.Serializable

data class AddressListBean(
    val limit: Int,
    val list: List<AddressList>,
    val page: Int,
    val total: Int,
    val totalPage: Int
) : Serializable
