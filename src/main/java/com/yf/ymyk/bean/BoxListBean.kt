/*
 * Gson fills list from the JSON key "list"; callers should check it, since the type allows null.
 */
package com.yf.ymyk.bean

import com.google.gson.annotations.SerializedName

data class BoxListBean(
    @SerializedName("list")
    val list: List<BoxListBeanData>?
)
