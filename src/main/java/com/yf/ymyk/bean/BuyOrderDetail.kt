/*
 * Immutable record of one ordered product line: price, quantity, SKU, weight and related fields.
 */
package com.yf.ymyk.bean

/**
 * isReply is typed Any, so readers must cast it.
 */
data class BuyOrderDetail(
    val attrValueId: Int,
    val giveIntegral: Int,
    val image: String,
    val isReply: Any,
    val isSub: Boolean,
    val payNum: Int,
    val price: String,
    val productId: Int,
    val productName: String,
    val productType: Int,
    val sku: String,
    val tempId: Int,
    val vipPrice: String,
    val volume: String,
    val weight: String
)
