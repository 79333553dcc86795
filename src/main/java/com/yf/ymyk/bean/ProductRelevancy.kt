package com.yf.ymyk.bean

import java.io.Serializable

/**
 * A product the opened one can be exchanged for; isSelect is client-only.
 */
data class ProductRelevancy(
    val id: Int,
    val image: String?,
    val storeName: String?
) : Serializable {
    var isSelect: Boolean = false
}
