package com.yf.ymyk.bean

/**
 * 登录结果：token 由 setToken 保存，nikeName/phone 作为登录标记缓存
 */
data class LoginBean(
    val token: String,
    val nikeName: String,
    val phone: String
)
