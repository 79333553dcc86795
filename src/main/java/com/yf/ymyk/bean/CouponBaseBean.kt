/*
 * Holds two mutable lists of CouponListData, named list and data.
 */
package com.yf.ymyk.bean

data class CouponBaseBean(
        var list: MutableList<CouponListData>,
        var data: MutableList<CouponListData>
)
