/*
 * Holds an order's price breakdown; couponFee and freightFee default to 0.0 when omitted in Kotlin
 * construction.
 */
package com.yf.ymyk.bean

data class OrderPriceReponseBean(
    val couponFee: Double = 0.0,
    val deductionPrice: String,
    val freightFee: Double = 0.0,
    val payFee: String,
    val proTotalFee: String,
    val surplusIntegral: String,
    val useIntegral: Boolean,
    val usedIntegral: String
)
