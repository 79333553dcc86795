/*
 * Holds one order record as an immutable data class with no logic of its own, so its constructor
 * properties are its only state and Kotlin derives equals, hashCode, toString, copy and componentN
 * from all of them.
 */
package com.yf.ymyk.bean

/**
 * Prices are kept as String, codes and counts as Int, and fields typed Any take a value of any
 * non-null type; no property is nullable, so every one must be supplied.
 */
data class OrderListData(
                        val activityType: String,
                        val bargainId: Int,
                        val cartInfo: Any,
                        val couponPrice: String,
                        val createTime: String,
                        val deliveryId: Any,
                        val deliveryName: Any,
                        val deliveryType: Any,
                        val id: Int,
                        val offlinePayStatus: Any,
                        val orderId: String,
                        val orderInfoList: List<OrderInfo>,
                        val orderStatus: String,
                        val paid: Boolean,
                        val payPostage: String,
                        val payPrice: String,
                        val payTime: String,
                        val pinkId: Int,
                        val proTotalPrice: String,
                        val refundStatus: Int,
                        val shippingType: Int,
                        val status: Int,
                        val statusPic: Any,
                        val storeId: Int,
                        val storeOrder: Any,
                        val totalNum: Int,
                        val type: Int,
                        val verifyCode: String
)
