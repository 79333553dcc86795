/*
 * Immutable record of an attribute: name, values text, ids, type and deletion flag.
 */
package com.yf.ymyk.bean

data class Attr(
    val attrName: String,
    val attrValues: String,
    val id: Int,
    val isDel: Boolean,
    val productId: Int,
    val type: Int
)
