/*
 * Parses and formats times with a new SimpleDateFormat in the China locale on every call, so no
 * formatter is shared between threads.
 */
package com.calverix.hwdj.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式
 */
public class TimeUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" 转为 Date, 格式不对时为 null
     */
    public static Date strToDate(String str) {
        // The ParsePosition overload returns null on a mismatch instead of throwing, and it
        // ignores any text after a parsed prefix.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(str, new ParsePosition(0));
    }

    /**
     * 时:分, 例如 20:30
     */
    public static String getTimeShort(Date date) {
        return format("HH:mm", date);
    }

    /**
     * 月-日 时:分, 例如 06-18 20:30
     */
    public static String getTimeDayShort(Date date) {
        return format("MM-dd HH:mm", date);
    }

    /**
     * 当前的小时, 例如 20
     */
    public static String getTimeHour() {
        return format("HH", new Date());
    }

    private static String format(String pattern, Date date) {
        // A null date gives an empty result instead of an exception.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
