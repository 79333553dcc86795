/*
 * Wraps the JSON list of a patient's calendar days; the list may be null.
 */
package com.yf.ymyk.bean

import com.google.gson.annotations.SerializedName

data class PatientCalendarBean(
    @SerializedName(value = "list")
    val list: List<PatientCalendarData>?
)
