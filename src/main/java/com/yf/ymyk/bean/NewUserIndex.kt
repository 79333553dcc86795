/*
 * Pairs a store coupon with box info; the mutable ifShow flag starts false.
 */
package com.yf.ymyk.bean

data class NewUserIndex(
    val storeCoupon: CouponListData,
    val boxInfo: BoxHomeBean,
    var ifShow:Boolean=false

)
