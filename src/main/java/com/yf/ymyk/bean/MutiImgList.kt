/*
 * One entry of that files array: file name, file path and an integer size.
 */
package com.yf.ymyk.bean

import com.google.gson.annotations.SerializedName

data class MutiImgList(
    @SerializedName("fileName")
    val fileName: String,
    @SerializedName("filePath")
    val filePath: String,
    @SerializedName("size")
    val size: Int
)
