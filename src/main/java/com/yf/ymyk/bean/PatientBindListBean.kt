/*
 * Wraps the JSON list of bound patient entries; the list may be null.
 */
package com.yf.ymyk.bean

import com.google.gson.annotations.SerializedName

data class PatientBindListBean(
    @SerializedName(value = "list")
    val list: List<PatientBindListData>?
)
