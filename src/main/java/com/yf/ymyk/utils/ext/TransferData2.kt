package com.yf.ymyk.utils.ext

/**
 * Holds one immutable value of type T as a BooleanExt2.
 */
class TransferData2<T>(val data : T) : BooleanExt2<T>()
