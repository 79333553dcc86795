/*
 * Holds one product record (prices, stock, flags, image and link strings) together with a mutable,
 * nullable Bitmap that is marked transient, so JVM serialization skips its backing field.
 */
package com.yf.ymyk.bean

import android.graphics.Bitmap

/**
 * As a data class, equals, hashCode, toString and copy use every constructor property, bitmap
 * included, so two beans with the same fields but different bitmaps are unequal; bitmap has no
 * default, so every construction must pass it, possibly as null.
 */
data class OpenFreeResultBean(
    val activity: String,
    val addTime: Int,
    val barCode: String,
    val brand: String,
    val browse: Int,
    val cateId: String,
    val codePath: String,
    val content: String,
    val cost: Int,
    val ficti: Int,
    val flatPattern: String,
    val giveIntegral: Int,
    val grade: Int,
    val id: Int,
    val ifBox: Boolean,
    val image: String,
    val isBargain: Boolean,
    val isBenefit: Boolean,
    val isBest: Boolean,
    val isDel: Boolean,
    val isGood: Boolean,
    val isHot: Boolean,
    val isNew: Boolean,
    val isPostage: Boolean,
    val isRecycle: Boolean,
    val isSeckill: Boolean,
    val isShow: Boolean,
    val isSub: Boolean,
    val keyword: String,
    val merId: Int,
    val merUse: Boolean,
    val otPrice: Int,
    val postage: Int,
    val price: Int,
    val sales: Int,
    val sliderImage: String,
    val sort: Int,
    val soureLink: String,
    val specType: Boolean,
    val stock: Int,
    val storeInfo: String,
    val storeName: String,
    val tempId: Int,
    val unitName: String,
    val videoLink: String,
    val vipPrice: Int,
    @Transient var bitmap: Bitmap?
)
