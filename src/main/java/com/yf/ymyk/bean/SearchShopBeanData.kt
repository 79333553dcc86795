/*
 * Holds one listed item; id, integral, image, storeName and the price strings are typed, while
 * fields typed Any accept any value unconverted.
 */
package com.yf.ymyk.bean

data class SearchShopBeanData(
    val activity: String,
    val activityH5: Any,
    val cartNum: Any,
    val cost: String,
    val ficti: Any,
    val flatPattern: Any,
    val id: Int,
    val image: String,
    val integral: Int,
    val otPrice: String,
    val price: String,
    val sales: Any,
    val stock: Any,
    val storeName: String,
    val unitName: Any
)
