/*
 * Immutable record of one stored address, holding location, contact, flags, coordinates and
 * timestamps.
 */
package com.yf.ymyk.bean

import java.io.Serializable

/**
 * Must stay Serializable because AddressListBean serializes a List of these.
 */
data class AddressList(
    val city: String,
    val cityId: Int,
    val createTime: String,
    val detail: String,
    val district: String,
    val id: Int,
    val isDefault: Boolean,
    val isDel: Boolean,
    val latitude: String,
    val longitude: String,
    val phone: String,
    val postCode: Int,
    val province: String,
    val realName: String,
    val uid: Int,
    val updateTime: String
) : Serializable
