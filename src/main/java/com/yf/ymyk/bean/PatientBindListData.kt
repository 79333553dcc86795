/*
 * Describes one bound patient entry read from JSON: monitor code and ID, name, picture URL and an
 * integer type.
 */
package com.yf.ymyk.bean

import com.google.gson.annotations.SerializedName

data class PatientBindListData(
    @SerializedName(value = "monitors_code")
    val monitorsCode: String,
    @SerializedName(value = "name")
    val name: String,
    @SerializedName(value = "picUrl")
    val picUrl: String,
    @SerializedName(value = "monitors_id")
    val monitorsId: String,
    @SerializedName(value = "type")
    val type: Int
)
