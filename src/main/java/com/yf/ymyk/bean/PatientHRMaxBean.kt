/*
 * Carries the maximum and minimum heart rate as strings, read from JSON keys hr_max and hr_min.
 */
package com.yf.ymyk.bean

import com.google.gson.annotations.SerializedName

data class PatientHRMaxBean(
    @SerializedName(value = "hr_max")
    val hrMax: String,
    @SerializedName(value = "hr_min")
    val hrMin: String
)
