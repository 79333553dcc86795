/*
 * Converts between millisecond timestamps and date strings, using the device's default locale for
 * both directions.
 */
package com.yf.ymyk.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateSimpleUtils {

    fun getNowDateString(): String {
        /*  该方法获取本地当前时间
        */
        return getDate2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
    }

    fun getDate2String(time: Long, pattern: String): String {
        /*  给定时间戳和时间格式，自动转化为指定时间格式
              time: 毫秒级时间戳
              pattern: 时间格式
         */
        val d = Date(time)
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between callers or threads.
        val sf = SimpleDateFormat(pattern, Locale.getDefault())
        return sf.format(d)
    }

    fun getString2Date(dateString: String?, pattern: String?): Long {
        /* 此方法用于将字符串日期转换为时间戳
         * */
        var date: Date = Date()
        val dateFormat = SimpleDateFormat(pattern, Locale.getDefault())
        try {
            date = dateFormat.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // If parsing fails, date still holds the moment the call began, so the result is the
        // current time rather than an error.
        return date.time
    }
}
