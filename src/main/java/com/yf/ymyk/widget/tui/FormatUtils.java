/*
 * Static helpers that turn numbers and millisecond durations into display strings: truncated
 * figures with k or 万 suffixes, zero-padded countdown clocks, Chinese day, hour and minute
 * durations, a relative 'time ago' label and a date-time stamp. The duration methods share the
 * millisecond constants and the private complete() padding helper. The DecimalFormat and
 * SimpleDateFormat instances are static fields, so every call goes through the same formatter
 * objects.
 */
package com.yf.ymyk.widget.tui;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtils {
    /**
     * Each constant fits in int (a day is 86,400,000 ms), and comparisons with long arguments
     * widen them to long.
     */
    public static final int milliseconds_of_1day = 1000 * 60 * 60 * 24;
    public static final int milliseconds_of_1hour = 1000 * 60 * 60;
    public static final int milliseconds_of_1minute = 1000 * 60;
    public static final int milliseconds_of_5minute = 1000 * 60 * 5;
    /**
     * A tab, not a space, separates the date from the time, and the formatter uses the default
     * locale and time zone.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd\tHH:mm:ss");
    /**
     * Each format method sets RoundingMode.DOWN before formatting, so extra digits are truncated
     * toward zero and never rounded up, e.g. 1.36 gives '1.3'.
     */
    private static final DecimalFormat dfNull = new DecimalFormat("0");
    private static final DecimalFormat dfOne = new DecimalFormat("0.0");
    private static final DecimalFormat dfTwo = new DecimalFormat("0.00");

    /**
     * Unboxes element by element into a new array of the same length; a null element throws
     * NullPointerException.
     */
    public static int[] convert(Integer[] array) {
        int[] result = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i].intValue();
        }
        return result;
    }

    /**
     * 数值的计数型单位进一，如12345 -> 1.2万
     * @param num 原始数字
     * @return 格式化后的数字和单位
     */
    public static String formatTenThousand(long num) {
        // Below 10000, negatives included, the plain number is returned; otherwise it is divided
        // by 10000 and truncated to one decimal, so 19999 gives 1.9999 and then '1.9万'.
        if (10000 > num) {
            return Long.toString(num);
        } else {
            return formatKeepOne((num / 10000.0)) + "万";
        }
    }

    /**
     * 数值的计数型单位进一，如1234 -> 1.2k
     * @param num 原始数字
     * @return 格式化后的数字和单位
     */
    public static String formatThousand(long num) {
        // Same scheme with 1000 as the step: 1999 becomes '1.9k' and 999 stays '999'.
        if (1000 > num) {
            return Long.toString(num);
        } else {
            return formatKeepOne((num / 1000.0)) + "k";
        }
    }

    /**
     *  格式化为整数：1.010-> 1，1.900 -> 1
     */
    public static String formatKeepNull(double d) {
        dfNull.setRoundingMode(RoundingMode.DOWN);
        return dfNull.format(d);
    }

    /**
     *  格式化为浮点型：1.010-> 1.0，1.360 -> 1.3
     */
    public static String formatKeepOne(double d) {
        dfOne.setRoundingMode(RoundingMode.DOWN);
        return dfOne.format(d);
    }

    /**
     *  格式化为浮点型：1.012-> 1.01，1.0 --> 1.00
     */
    public static String formatKeepTwo(double d) {
        dfTwo.setRoundingMode(RoundingMode.DOWN);
        return dfTwo.format(d);
    }

    /**
     * 将时间补零后以倒计时的格式展示：1x:xx  0x:xx  xx:xx  xx:xx:xx
     * @param millisecond
     * @return 倒计时格式的时间
     */
    public static String formatTime(long millisecond) {
        // Anything under one second, negative values included, shows as '00:00'.
        if (millisecond < 1000) {
            return "00:00";
        }
        if (millisecond < milliseconds_of_1minute) {
            return "00:" + complete(millisecond / 1000);
        } else if (millisecond < milliseconds_of_1hour) {
            return complete(millisecond / milliseconds_of_1minute) + ":" + complete(millisecond / 1000 % 60);
        } else {
            // Hours are not capped at 24 or padded beyond two digits: 3,725,000 ms is 1 h, 2 min,
            // 5 s, giving '01:02:05'.
            return complete(millisecond / milliseconds_of_1hour) + ":"
                    + complete(millisecond / milliseconds_of_1minute % 60) + ":" + complete(millisecond / 1000 % 60);
        }
    }

    public static String formatTimeFully(long millisecond) {
        // Like formatTime but always emits three fields, so 65,000 ms gives '00:01:05'.
        if (millisecond < 1000) {
            return "00:00:00";
        }
        if (millisecond < milliseconds_of_1minute) {
            return "00:00:" + complete(millisecond / 1000);
        } else if (millisecond < milliseconds_of_1hour) {
            return "00:" + complete(millisecond / milliseconds_of_1minute) + ":" + complete(millisecond / 1000 % 60);
        } else {
            return complete(millisecond / milliseconds_of_1hour) + ":"
                    + complete(millisecond / milliseconds_of_1minute % 60) + ":" + complete(millisecond / 1000 % 60);
        }
    }

    /**
     * 将时长格式化为中文：x天x小时x分钟，不足1分钟按1分钟计
     * @param millisecond 毫秒数
     * @return 中文格式的时长
     */
    public static String formatTimeByChinese(long millisecond) {
        // Durations under a minute, zero and negatives included, are shown as '1分钟'; longer ones
        // drop the leftover seconds.
        if (millisecond < milliseconds_of_1minute) {
            return "1分钟";
        } else if (millisecond < milliseconds_of_1hour) {
            return (millisecond / milliseconds_of_1minute) + "分钟";
        } else if (millisecond < milliseconds_of_1day) {
            return (millisecond / milliseconds_of_1hour) + "小时" + (millisecond / milliseconds_of_1minute % 60) + "分钟";
        } else {
            // Worked case: 90,061,000 ms is 1 day, 25 total hours mod 24 = 1 and 1501 total
            // minutes mod 60 = 1, giving '1天1小时1分钟'.
            return (millisecond / milliseconds_of_1day) + "天"
                    + (millisecond / milliseconds_of_1hour) % 24 + "小时" + (millisecond / milliseconds_of_1minute % 60)
                    + "分钟";
        }
    }

    public static String formatDate(long millisecond) {
        return sdf.format(new Date(millisecond));
    }

    /**
     * Left-pads single digits with one zero; values of 10 or more pass through as they are.
     */
    private static String complete(long l) {
        if (l < 10) {
            return "0" + l;
        } else {
            return Long.toString(l);
        }
    }

    /**
     * 按照距离当前时间的推移格式化时间
     *
     * @param millis 目标时间
     * @return 格式化后的时间
     */
    public static String formatTimeAgo(long millis) {
        long now_timestamp = System.currentTimeMillis();
        // 以秒为单位，精确到分钟
        long time_distance = (now_timestamp - millis) / milliseconds_of_1minute * 60;
        // A future time gives a negative distance and also lands here.
        if (time_distance < 60) {
            return "刚刚";
        }
        if (time_distance < 3600) {
            return (time_distance / 60) + "分钟前";
        }
        if (time_distance < 86400) {
            return (time_distance / 60 / 60) + "小时前";
        }
        // 2,592,000 s is 30 days, so months are fixed 30-day blocks and the final branch counts
        // 360-day years (31,104,000 s).
        if (time_distance < 2592000) {
            return (time_distance / 60 / 60 / 24) + "天前";
        }
        if (time_distance < 31104000) {
            return (time_distance / 60 / 60 / 24 / 30) + "个月前";
        }
        return (time_distance / 60 / 60 / 24 / 30 / 12) + "年前";
    }

    /**
     * 格式化时间：00小时00分xx秒或者00小时xx分或者xx小时xx分
     * @param millisecond
     * @return 倒计时格式的时间
     */
    public static String formatTimeCN(long millisecond) {
        // Under one second only hours and minutes show; under a minute seconds are appended; from
        // one minute on seconds are dropped, e.g. 3,725,000 ms gives '01小时02分'.
        if (millisecond < 1000) {
            return "00小时00分";
        }
        if (millisecond < milliseconds_of_1minute) {
            return "00小时00分" + complete(millisecond / 1000) + "秒";
        } else if (millisecond < milliseconds_of_1hour) {
            return "00小时" + complete(millisecond / milliseconds_of_1minute) + "分";
        } else {
            return complete(millisecond / milliseconds_of_1hour) + "小时" + complete(millisecond / milliseconds_of_1minute % 60) + "分";
        }
    }
}
