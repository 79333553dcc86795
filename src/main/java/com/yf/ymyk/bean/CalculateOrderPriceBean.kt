/*
 * Bundles address, coupon, pre-order number, shipping type and integral flag into one value.
 */
package com.yf.ymyk.bean

data class CalculateOrderPriceBean(
    val addressId: Int,
    val couponId: Int,
    val preOrderNo: String,
    val shippingType: Int,
    val useIntegral: Boolean
)
