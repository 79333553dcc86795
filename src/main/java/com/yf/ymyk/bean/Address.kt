/*
 * Immutable value of province, city with its numeric cityId, and district.
 */
package com.yf.ymyk.bean

data class Address(
    val city: String,
    val cityId: Int,
    val district: String,
    val province: String
)
