/*
 * Immutable nine-field record; equality, hashCode and copy are generated from every field.
 */
package com.yf.ymyk.bean

data class OrderDetailInfo(
    val attrId: Int,
    val cartNum: Int,
    val image: String,
    val isReply: Int,
    val price: String,
    val productId: Int,
    val sku: String,
    val mark: String,
    val storeName: String
)
