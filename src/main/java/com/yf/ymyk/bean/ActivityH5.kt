/*
 * Immutable value holder pairing an integer id and time with a type string.
 */
package com.yf.ymyk.bean

data class ActivityH5(
    val id: Int,
    val time: Int,
    val type: String
)
