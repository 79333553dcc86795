package com.yf.ymyk.utils.ext

/**
 * Holds one immutable value of type T as a BooleanExt1.
 */
class TransferData1<T>(val data : T) : BooleanExt1<T>()
