/*
 * Immutable holder of ten non-null string fields, one per payment request parameter.
 */
package com.yf.ymyk.bean

/**
 * Data class, so equals and copy cover every field.
 */
data class AliPayConfig(
    val appId: String,
    val bizContent: String,
    val charset: String,
    val format: String,
    val method: String,
    val notifyUrl: String,
    val sign: String,
    val signType: String,
    val timestamp: String,
    val version: String
)
