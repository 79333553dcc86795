/*
 * Holds the details of one order as a single read-only value, including prices, status codes,
 * contact data and its list of OrderDetailInfo lines in orderInfoList.
 */
package com.yf.ymyk.bean

/**
 * Every property is a non-null val, so the generated equals, hashCode, copy and toString cover all
 * of them; money amounts are kept as String and never parsed here, and the Any-typed fields hold
 * values of unspecified type that callers must cast before use.
 */
data class OrderDetailBean(
    val bargainId: Int,
    val combinationId: Int,
    val couponId: Int,
    val couponPrice: String,
    val createTime: String,
    val deductionPrice: String,
    val deliveryId: Any,
    val deliveryName: Any,
    val deliveryType: Any,
    val freightPrice: String,
    val id: Int,
    val isChannel: Int,
    val isMerCheck: Int,
    val mapKey: String,
    val mark: String,
    val orderId: String,
    val orderInfoList: List<OrderDetailInfo>,
    val orderStatusMsg: String,
    val paid: Boolean,
    val payPostage: String,
    val payPrice: String,
    val payTime: String,
    val payType: String,
    val payTypeStr: String,
    val pinkId: Int,
    val proTotalPrice: String,
    val realName: String,
    val refundPrice: String,
    val refundReason: Any,
    val refundReasonTime: Any,
    val refundReasonWap: Any,
    val refundReasonWapExplain: Any,
    val refundReasonWapImg: Any,
    val refundStatus: Int,
    val seckillId: Int,
    val shippingType: Int,
    val status: Int,
    val statusPic: String,
    val storeId: Int,
    val systemStore: Any,
    val totalPrice: String,
    val type: Int,
    val useIntegral: Int,
    val userAddress: String,
    val userPhone: String,

    val verifyCode: String
)
