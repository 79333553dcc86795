/*
 * Lets Gson fill a nullable monitor identifier from the JSON key monitors_ID.
 */
package com.yf.ymyk.bean

import com.google.gson.annotations.SerializedName

data class DeviceBindBean(
        @SerializedName("monitors_ID")
        val monitorsID: String?
)
