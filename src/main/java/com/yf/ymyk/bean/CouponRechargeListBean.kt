/*
 * Gson's SerializedName maps the JSON key list onto the listData property.
 */
package com.yf.ymyk.bean

import com.google.gson.annotations.SerializedName

data class CouponRechargeListBean(
    @SerializedName("list")
    val listData:List<CouponRechargeListData>
)
