/*
 * Maps a pushed order's detail from JSON through Gson, matching snake_case keys such as order_ID
 * to camelCase properties.
 */
package com.yf.ymyk.bean

import com.google.gson.annotations.SerializedName

/**
 * imageUrl is declared nullable, so callers must handle a missing image list.
 */
data class OrderPushDetailBean(
    @SerializedName(value = "amount_consult")
    val amountConsult: String,
    @SerializedName(value = "imageUrl")
    val imageUrl: List<String>?,
    @SerializedName(value = "order_ID")
    val orderID: Int,
    @SerializedName(value = "remark")
    val remark: String,
    @SerializedName(value = "order_time")
    val orderTime: String
)
