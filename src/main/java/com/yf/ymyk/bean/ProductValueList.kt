/*
 * Immutable, Serializable record of one product variant; prices, cost, volume and weight are
 * strings, while stock, sales and quota counts are ints.
 */
package com.yf.ymyk.bean

import java.io.Serializable

/**
 * Fields checked, createTime, minPrice, updateTime and vipPrice are non-null Any, so Java
 * serialization succeeds only when their runtime values are Serializable.
 */
data class ProductValueList(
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
) : Serializable
