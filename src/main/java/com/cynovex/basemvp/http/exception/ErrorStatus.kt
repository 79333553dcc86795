package com.cynovex.basemvp.http.exception

/**
 * 错误状态码
 */
object ErrorStatus {

    // 成功
    @JvmField
    val SUCCESS = 0

    // 未登录
    @JvmField
    val TOKEN_INVALID = 401

    // 未知错误
    @JvmField
    val UNKNOWN_ERROR = 1002

    // 服务器异常
    @JvmField
    val SERVER_ERROR = 1003

    // 网络连接异常
    @JvmField
    val NETWORK_ERROR = 1004

    // 接口错误
    @JvmField
    val API_ERROR = 1005

}
