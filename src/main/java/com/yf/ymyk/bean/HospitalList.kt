/*
 * Hospital entry that Gson fills from JSON, with each snake_case key mapped to a camelCase
 * property.
 */
package com.yf.ymyk.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson does not enforce Kotlin non-null types, so a key missing from the JSON leaves that field
 * null.
 */
data class HospitalList(
    @SerializedName("hospital_information")
    val hospitalInformation: String,
    @SerializedName("hospital_jumpurl")
    val hospitalJumpurl: String,
    @SerializedName("hospital_logourl")
    val hospitalLogourl: String,
    @SerializedName("hospital_name")
    val hospitalName: String,
    @SerializedName("hospital_picurl")
    val hospitalPicurl: String
)
