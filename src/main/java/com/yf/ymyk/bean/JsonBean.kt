package com.yf.ymyk.bean

/**
 * Province entry of assets/addressData.json (ProvinceBean is the one in use).
 */
data class JsonBean(val name: String?)
