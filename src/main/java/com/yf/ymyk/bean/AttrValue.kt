/*
 * Immutable record of one attribute value: prices and cost are held as strings, while counts such
 * as stock and sales are Ints.
 */
package com.yf.ymyk.bean

/**
 * Data class equality compares all eighteen fields.
 */
data class AttrValue(
    val attrValue: String,
    val brokerage: Int,
    val brokerageTwo: Int,
    val cost: String,
    val id: Int,
    val image: String,
    val minPrice: String,
    val otPrice: String,
    val price: String,
    val productId: Int,
    val quota: Int,
    val quotaShow: Int,
    val sales: Int,
    val stock: Int,
    val suk: String,
    val type: Int,
    val volume: Int,
    val weight: Int
)
