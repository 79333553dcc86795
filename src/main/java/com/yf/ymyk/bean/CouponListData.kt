/*
 * Serializable coupon entry whose nullable text fields default to empty strings when a constructor
 * call leaves them out.
 */
package com.yf.ymyk.bean

import java.io.Serializable

data class CouponListData(
    val cid: Int,
    val couponId: Int,
    val createTime: String? = "",
    val id: Int,
    var countDown:Int,
    val minPrice: Double,
    val money: String? = "",
    val name: String? = "",
    val primaryKey: String? = "",
    val status: Int,
    val type: String? = "",
    val uid: Int,
    val updateTime: String? = "",
    val useEndTimeStr: String? = "",
    val useStartTimeStr: String? = "",
    val useTime: String? = "",
    val boxId: Int,
    val useType:Int
):Serializable
