package com.yf.ymyk.api

/**
 * 接口统一返回：{code, message, data}；code 200 为成功
 */
data class HttpResult<out T>(val code: Int, val message: String, val data: T)
