/*
 * Eight-field record whose attrId, isReply and sku accept any non-null value.
 */
package com.yf.ymyk.bean

data class OrderInfo(
    val attrId: Any,
    val cartNum: Int,
    val image: String,
    val isReply: Any,
    val price: String,
    val productId: Int,
    val sku: Any,
    val storeName: String
)
