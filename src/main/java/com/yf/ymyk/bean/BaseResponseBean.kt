/*
 * Holds a response's integer code, untyped data payload and message text.
 */
package com.yf.ymyk.bean

data class BaseResponseBean(
    val code: Int,
    val data: Any,
    val message: String
)
