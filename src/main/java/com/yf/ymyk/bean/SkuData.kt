/*
 * Describes one product SKU with its prices, stock, sales and identifiers; Serializable, so it can
 * travel through Java serialization.
 */
package com.yf.ymyk.bean

import java.io.Serializable

/**
 * Prices are held as strings, and fields typed Any accept whatever value is supplied.
 */
data class SkuData(
    val attrValue: String,
    val barCode: String,
    val brokerage: String,
    val brokerageTwo: String,
    val checked: Any,
    val cost: String,
    val createTime: Any,
    val id: Int,
    val image: String,
    val minPrice: Any,
    val otPrice: String,
    val price: String,
    val productId: Int,
    val quota: Int,
    val quotaShow: Int,
    val sales: Int,
    val stock: Int,
    val suk: String,
    val type: Int,
    val unique: String,
    val updateTime: Any,
    val vipPrice: Any,
    val volume: String,
    val weight: String

):Serializable
