/*
 * Groups five display strings: avatar, nickname, image, productName and storeName.
 */
package com.yf.ymyk.bean

data class BoxStreamBean(
    val avatar: String,
    val image: String,
    val nickname: String,
    val productName: String,
    val storeName: String
)
