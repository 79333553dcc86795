/*
 * Describes one shop product: price and otPrice are strings, sales, stock and cartNum are
 * integers, integral is a Double, and activityH5 nests an ActivityH5 object.
 */
package com.yf.ymyk.bean

data class HomeShopData(
    val activity: String,
    val activityH5: ActivityH5,
    val cartNum: Int,
    val ficti: Int,
    val flatPattern: String,
    val id: Int,
    val image: String,
    val otPrice: String,
    val price: String,
    val sales: Int,
    val stock: Int,
    val storeName: String,
    val unitName: String,
    val integral: Double
)
