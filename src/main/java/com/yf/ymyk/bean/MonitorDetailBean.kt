/*
 * Monitoring detail item read from JSON by Gson, with its integer type code.
 */
package com.yf.ymyk.bean

import com.google.gson.annotations.SerializedName

data class MonitorDetailBean(
    @SerializedName("details")
    val details: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("picUrl")
    val picUrl: String,
    @SerializedName("type")
    val type: Int
)
