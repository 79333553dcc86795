/*
 * Wraps an OrderInfoVo with status strings; only preOrderNo is var, so it alone is reassignable.
 */
package com.yf.ymyk.bean

data class ShopBuyDetailBean(
    val aliPayStatus: String,
    val orderInfoVo: OrderInfoVo,
    val payWeixinOpen: String,
    var preOrderNo: String,
    val storeSelfMention: String,
    val yuePayStatus: String
)
