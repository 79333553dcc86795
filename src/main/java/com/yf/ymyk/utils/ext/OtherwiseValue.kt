package com.yf.ymyk.utils.ext

/**
 * Holds one immutable value of type T as an OtherwiseResult.
 */
class OtherwiseValue<T>(val data : T) : OtherwiseResult<T>()
