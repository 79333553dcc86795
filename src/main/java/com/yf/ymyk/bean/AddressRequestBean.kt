/*
 * Nests an Address with detail, contact and id fields; isDefault is an Int here, unlike
 * AddressList's Boolean.
 */
package com.yf.ymyk.bean

data class AddressRequestBean(
    val address: Address,
    val detail: String,
    val id: Int,
    val isDefault: Int,
    val phone: String,
    val realName: String
)
