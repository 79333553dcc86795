/*
 * Holds one roll entry as an id and three text fields.
 */
package com.yf.ymyk.bean

data class Roll(
    val id: Int,
    val info: String,
    val show: String,
    val url: String
)
