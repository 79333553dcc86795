/*
 * Wraps a list of order details into one object.
 */
package com.yf.ymyk.bean

data class SkuRequestBean(
    val orderDetails: List<OrderDetail>
)
