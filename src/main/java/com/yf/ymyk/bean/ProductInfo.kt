/*
 * Holds one product record as immutable constructor properties. Many fields are typed Any, so
 * callers must check or cast before use. Prices are Strings, counts are Ints, and integral is a
 * Double.
 */
package com.yf.ymyk.bean

import java.io.Serializable

/**
 * As a data class it compares, hashes and prints by every property. Serializing it throws
 * NotSerializableException if any Any field holds a non-serializable value at runtime.
 */
data class ProductInfo(
    val activity: String,
    val addTime: Any,
    val barCode: Any,
    val browse: Int,
    val cateId: Any,
    val codePath: Any,
    val content: String,
    val cost: Any,
    val ficti: Int,
    val flatPattern: Any,
    val giveIntegral: Any,
    val grade: Any,
    val id: Int,
    val ifBox: Any,
    val image: String,
    val isBargain: Any,
    val isBenefit: Any,
    val isBest: Any,
    val isDel: Any,
    val isGood: Any,
    val isHot: Any,
    val isNew: Any,
    val isPostage: Any,
    val isRecycle: Any,
    val isSeckill: Any,
    val isShow: Any,
    val isSub: Boolean,
    val keyword: Any,
    val merId: Any,
    val merUse: Any,
    val otPrice: String,
    val postage: Any,
    val price: String,
    val sales: Int,
    val sliderImage: String,
    val sort: Any,
    val soureLink: Any,
    val specType: Any,
    val stock: Int,
    val storeInfo: String,
    val storeName: String,
    val tempId: Any,
    val unitName: String,
    val videoLink: Any,
    val vipPrice: Any,
    val integral : Double
):Serializable
