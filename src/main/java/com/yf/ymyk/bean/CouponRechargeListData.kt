/*
 * Recharge option row whose fields map to same-named JSON keys; index and checked are mutable,
 * while coupon and money stay fixed.
 */
package com.yf.ymyk.bean

import com.google.gson.annotations.SerializedName

data class CouponRechargeListData(
        @SerializedName("index")
        var index:Int,
        @SerializedName("coupon")
        val coupon:String,
        @SerializedName("money")
        val money:String,
        @SerializedName("checked")
        var checked:Boolean
)
