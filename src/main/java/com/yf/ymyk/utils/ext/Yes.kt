package com.yf.ymyk.utils.ext

/**
 * Singleton subclass of OtherwiseResult, so callers share one instance.
 */
object Yes : OtherwiseResult<Nothing>()
