package com.yf.ymyk.bean

/**
 * WeChat pay JS config of PlaceOrderSuccessBean; nothing in the app reads it.
 */
class JsConfig
