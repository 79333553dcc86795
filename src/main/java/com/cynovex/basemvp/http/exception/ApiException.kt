package com.cynovex.basemvp.http.exception

/**
 * 服务器返回的业务错误，code 为 ErrorStatus.TOKEN_INVALID 时 ExceptionHandle 要求重新登录
 */
class ApiException(val code: Int, message: String?) : RuntimeException(message)
