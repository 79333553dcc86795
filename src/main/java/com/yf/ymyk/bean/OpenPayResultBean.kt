package com.yf.ymyk.bean

import android.graphics.Bitmap
import java.io.Serializable

/**
 * One opened box. bitmap, checked, isShowLeft and isShowRight are client-only; bitmap is transient
 * (set to null before the list is put into an Intent).
 */
data class OpenPayResultBean(
    val image: String,
    val grade: Int,
    val storeName: String,
    val productId: Int,
    val userBoxId: Int,
    val productRelevancyList: List<ProductRelevancy>?
) : Serializable {
    @Transient
    var bitmap: Bitmap? = null
    var checked: Boolean = false
    var isShowLeft: Boolean = false
    var isShowRight: Boolean = false
}
