/*
 * Holds an item's numeric id plus its info, name, pic and type strings.
 */
package com.yf.ymyk.bean

data class ExplosiveMoney(
    val id: Int,
    val info: String,
    val name: String,
    val pic: String,
    val type: String
)
