package com.cynovex.basemvp.http.exception

/**
 * 登录事件
 */
class LoginEvent(var isLogin: Boolean)
