/*
 * Holds one immutable record of a box's display and pricing values: image and animation strings,
 * colour strings, prices, five grade numbers, stock and status. Being Serializable, it can be
 * passed through Java object serialization as long as every field value it holds is serializable
 * too.
 */
package com.yf.ymyk.bean

import java.io.Serializable

/**
 * Every property is a non-null val, so Kotlin callers must supply all of them. The generated
 * equals, hashCode and copy cover all of them. The fields typed Any are not type-checked.
 */
data class BoxHomeBean(
        val animation: String,
        val freeOpenAnimation: String,
        val openAnimation: String,
        val boxId: Int,
        val cost: Any,
        val createTime: String,
        val gradeFive: Double,
        val gradeFour: Double,
        val gradeOne: Double,
        val gradeThree: Double,
        val gradeTwo: Double,
        val haveChange: Any,
        val id: Int,
        val ifChange: Any,
        val image: String,
        val integral: Any,
        val marketPrice: Double,
        val number: Int,
        val otPrice: Any,
        val price: Double,
        val productId: Any,
        val productlist: Any,
        val profit: Double,
        val replacementProduct: Any,
        val sliderImage: String,
        val status: Boolean,
        val stock: Int,
        val storeName: String,
        val background: String,
        val courseImage: String,
        val storeImage: String,
        val playWayImage: String,
        val freeImage: String,
        val musicImage: String,
        val couponImage: String,
        val beforeImage: String,
        val nextImage: String,
        val updateTime: String,
        val priceSelectRgb: String,
        val priceUnselectRgb: String,
        val priceSelect: String,
        val priceUnselect: String,
        val preOrderNo: String,
) : Serializable
