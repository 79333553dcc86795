/*
 * One calendar day from JSON: its record date string and integer is_click value.
 */
package com.yf.ymyk.bean

import com.google.gson.annotations.SerializedName

data class PatientCalendarData(
    @SerializedName(value = "is_click")
    val isClick: Int,
    @SerializedName(value = "record_date")
    val recordDate: String
)
