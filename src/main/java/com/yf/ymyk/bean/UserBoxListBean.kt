/*
 * Carries one box record with its prices, grades, images and Productlist entries, plus a checked
 * flag that is the only field that can change after construction.
 */
package com.yf.ymyk.bean

/**
 * Without SerializedName annotations, any Gson mapping relies on property names matching the JSON
 * keys. As a data class, equals, hashCode and copy include checked, so toggling it makes otherwise
 * equal records compare unequal.
 */
data class UserBoxListBean(
    val animation: String,
    val boxId: Int,
    val cost: String,
    val boxType: Int,
    val createTime: String,
    val gradeFive: String,
    val gradeFour: String,
    val gradeOne: String,
    val gradeThree: String,
    val gradeTwo: String,
    val haveChange: Boolean,
    val id: Int,
    val ifChange: Boolean,
    val image: String,
    val integral: Int,
    val marketPrice: String,
    val nameRgb: String,
    val number: Int,
    val otPrice: String,
    val price: String,
    val productId: Int,
    val productlist: List<Productlist>,
    val profit: Int,
    val replacementProduct: Int,
    val sliderImage: String,
    val status: Boolean,
    val stock: Int,
    val storeName: String,
    val updateTime: String,
    val userBoxId: Int,
    var checked:Boolean
)
