/*
 * Wraps a single non-null preOrderNo string in an immutable data class.
 */
package com.yf.ymyk.bean

data class OrderNoBean(
    val preOrderNo: String,
)
