/*
 * Maps a VIP order's ID, integer status and time from JSON keys through Gson SerializedName
 * annotations.
 */
package com.yf.ymyk.bean

import com.google.gson.annotations.SerializedName

data class OrderVipDetailBean(
    @SerializedName(value = "order_ID")
    val orderID: String,
    @SerializedName(value = "order_status")
    val orderStatus: Int,
    @SerializedName(value = "order_time")
    val orderTime: String
)
