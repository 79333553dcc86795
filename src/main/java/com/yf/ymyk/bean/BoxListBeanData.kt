/*
 * Gson maps the JSON keys img_url, name and price onto these fields, so url is read from img_url.
 */
package com.yf.ymyk.bean

import com.google.gson.annotations.SerializedName

data class BoxListBeanData(
    @SerializedName("img_url")
    val url:String,//图片
    @SerializedName("name")
    val name:String,//标题
    @SerializedName("price")
    val price:String//价格

)
