package com.yf.ymyk.utils.ext

/**
 * Singleton subclass of BooleanExt2, so callers share one instance.
 */
object Yes : BooleanExt2<Nothing>()
