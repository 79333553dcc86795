package com.yf.ymyk.bean

import java.io.Serializable

//物品修改请求参数
data class ReplaceListRequestBean(
    val position: Int = -1,
    //需要替换的商品Id
    val productId: Int,
    //用户Id
    val userBoxId: Int,
    var image: String,
    var storeName: String
) : Serializable
