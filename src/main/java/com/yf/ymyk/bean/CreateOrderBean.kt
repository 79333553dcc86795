/*
 * Carries a single order number string as an immutable data holder.
 */
package com.yf.ymyk.bean

data class CreateOrderBean(
    val orderNo:String
)
