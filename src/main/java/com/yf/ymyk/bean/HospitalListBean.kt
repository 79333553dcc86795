/*
 * Gson wrapper for a JSON object whose "list" array holds HospitalList entries.
 */
package com.yf.ymyk.bean

import com.google.gson.annotations.SerializedName

data class HospitalListBean(
    @SerializedName("list")
    val list: List<HospitalList>
)
