/*
 * Carries a box's name, its money as a string, five integer grade fields and its list of Product
 * entries.
 */
package com.yf.ymyk.bean

data class BoxDetailListBean(
    val gradeFive: Int,
    val gradeFour: Int,
    val gradeOne: Int,
    val gradeThree: Int,
    val gradeTwo: Int,
    val name: String,
    val money: String,
    val productList: List<Product>
)
