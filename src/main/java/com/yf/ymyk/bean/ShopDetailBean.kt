/*
 * Holds a product's detail data: attributes, info, values, slider images, collect flag and
 * integral; serialization works only if the nested types are Serializable too.
 */
package com.yf.ymyk.bean

import java.io.Serializable

data class ShopDetailBean(
    val activityAllH5: List<Any>,
    val priceName: String,
    val productAttr: List<ProductAttr>,
    val productInfo: ProductInfo,
    val productValue: ProductValue,
    val userCollect: Boolean,
    val productValueList: List<ProductValueList>,
    val sliderImageList: List<String>,
    val integral: Double
):Serializable
