/*
 * Holds one order's checkout data: the delivery address, fees kept as strings, a mutable list of
 * BuyOrderDetail lines and several untyped fields.
 */
package com.yf.ymyk.bean

/**
 * Properties typed Any take any value, so callers must check the runtime type first.
 */
data class OrderInfoVo(
    val addressId: Int,
    val bargainId: Int,
    val bargainUserId: Any,
    val cartIdList: Any,
    val city: String,
    val combinationId: Int,
    val couponFee: Any,
    val detail: String,
    val district: String,
    val freightFee: String,
    val ifBox: Boolean,
    val isVideo: Boolean,
    val orderDetailList: MutableList<BuyOrderDetail>,
    val orderProNum: Int,
    val payFee: String,
    val phone: String,
    val pinkId: Int,
    val proTotalFee: String,
    val province: String,
    val realName: String,
    val remark: Any,
    val seckillId: Int,
    val userBalance: String,
    val userCouponId: Any,
    val userIntegral: Int
)
