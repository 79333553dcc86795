/*
 * Converts date strings to Date and epoch-millisecond timestamps to strings, using the pattern
 * yyyy-MM-dd when no format is given.
 */
package com.yf.ymyk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 说明:日历转换帮助类
 */

public class CalendarUtils {
    /**
     * 日期格式字符串转换为Date
     */
    public static Date getStringToDate(String dateStr) {
        return getStringToDate(dateStr, null);
    }

    public static Date getStringToDate(String dateStr, String format) {

        if (format == null || format.isEmpty()) format = "yyyy-MM-dd";

        SimpleDateFormat mDateFormat = new SimpleDateFormat(format, Locale.CHINA);
        Date date = null;
        try {
            // Text that does not match the pattern leaves date null, so callers must check the
            // result for null.
            date = mDateFormat.parse(dateStr);
        } catch (ParseException pe) {
        }

        return date;
    }

    /**
     * 时间戳转字符串
     */
    public static String timeStamp2String(long date) {
        return timeStamp2String(date, null);
    }

    public static String timeStamp2String(long date, String format) {

        if (format == null || format.isEmpty()) format = "yyyy-MM-dd";

        // Unlike parsing, this formatter uses the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        return sdf.format(new Date(date));
    }
}
