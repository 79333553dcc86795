/*
 * Groups a coupon amount, a list of Coupon entries and a topMoney string; being Serializable
 * permits Java serialization.
 */
package com.yf.ymyk.bean

import java.io.Serializable

data class DialogCouponListBean(
    val couponAmount: Int,
    val couponList: List<Coupon>,
    val topMoney: String
):Serializable
