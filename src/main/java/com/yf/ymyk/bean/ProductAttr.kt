/*
 * Immutable attribute record linked to a product through productId; Serializable allows Java
 * object serialization.
 */
package com.yf.ymyk.bean

import java.io.Serializable

data class ProductAttr(
    val attrName: String,
    val attrValues: String,
    val id: Int,
    val isDel: Boolean,
    val productId: Int,
    val type: Int
) : Serializable
