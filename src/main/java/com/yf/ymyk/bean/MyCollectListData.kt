/*
 * Holds one collected product's id, product id, name, image, price and creation time.
 */
package com.yf.ymyk.bean

data class MyCollectListData(
    val createTime: String,
    val id: Int,
    val image: String,
    val price: String,
    val productId: Int,
    val storeName: String
)
