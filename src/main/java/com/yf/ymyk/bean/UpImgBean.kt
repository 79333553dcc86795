/*
 * Holds one file record, its name, path and integer size, as read by Gson from JSON.
 */
package com.yf.ymyk.bean

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key matches its property name, so a renamed Kotlin property still reads the
 * same JSON key.
 */
data class UpImgBean(
    @SerializedName("fileName")
    val fileName: String,
    @SerializedName("filePath")
    val filePath: String,
    @SerializedName("size")
    val size: Int
)
