/*
 * Describes one order summary row, where Gson's SerializedName maps snake_case JSON keys such as
 * order_ID onto these properties.
 */
package com.yf.ymyk.bean

import com.google.gson.annotations.SerializedName

/**
 * If a JSON key is absent, Gson may leave a non-null String property null.
 */
data class OrderList(
        @SerializedName("amount")
        val amount: String,
        @SerializedName("group_name")
        val groupName: String,
        @SerializedName("member_name")
        val memberName: String,
        @SerializedName("member_title")
        val memberTitle: String,
        @SerializedName("order_ID")
        val orderID: Int,
        @SerializedName("order_status")
        val orderStatus: Int,
        @SerializedName("order_time")
        val orderTime: String,
        @SerializedName("order_type")
        val orderType: Int,
)
