package com.yf.ymyk.utils

object StringUtils {

    /** 0 when s is not a number. */
    fun parseInt(s: String): Int = s.trim().toIntOrNull() ?: 0
}
