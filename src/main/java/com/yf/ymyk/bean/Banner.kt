/*
 * Immutable record of one banner: id, name, info text, picture and link strings.
 */
package com.yf.ymyk.bean

data class Banner(
    val id: Int,
    val info: String,
    val name: String,
    val pic: String,
    val url: String
)
