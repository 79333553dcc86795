/*
 * Serializable coupon record in which only ifUserGet is mutable, so its claimed state can change
 * after construction.
 */
package com.yf.ymyk.bean

import java.io.Serializable

data class Coupon(
    val boxId: Int,
    val id: Int,
    var ifUserGet: Boolean,
    val isUse: Boolean,
    val minPrice: String,
    val money: String,
    val name: String,
    val useEndTimeStr: String,
    val useStartTimeStr: String
):Serializable
