/*
 * Response wrapper that pairs a numeric code and a message with a CouponBaseBean payload.
 */
package com.yf.ymyk.bean

data class CouponListBean(
        val code: Int,
        val `data`: CouponBaseBean,
        val message: String
)
