/*
 * Holds order-placement result values: two config objects, alipayRequest, orderNo, payType and
 * status.
 */
package com.yf.ymyk.bean

data class PlaceOrderSuccessBean(
    val aliPayConfig: AliPayConfig,
    val alipayRequest: String,
    val jsConfig: JsConfig,
    val orderNo: String,
    val payType: String,
    val status: Boolean
)
