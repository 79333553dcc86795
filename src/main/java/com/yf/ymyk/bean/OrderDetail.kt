package com.yf.ymyk.bean

/**
 * One line of the orderDetails list sent to /api/front/order/pre/order.
 */
data class OrderDetail(
    val attrValueId: Int,
    val preOrderType: String,
    val productId: Int,
    val productNum: Int
)
