package com.calverix.hwdj.utils;

/**
 * 字符串判断
 */
public class StringUtils {

    /**
     * null 或 "" 时为 true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null, "" 或文字 "null" 时为 true
     */
    public static boolean isEmptyAndNull(String str) {
        return isEmpty(str) || "null".equals(str);
    }
}
