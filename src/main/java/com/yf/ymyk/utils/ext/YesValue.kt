package com.yf.ymyk.utils.ext

/**
 * Holds one immutable value of type T as a YesResult.
 */
class YesValue<T>(val data : T) : YesResult<T>()
