/*
 * Checks input shapes with regexes: 11 digits starting with 1 and then 3 to 9, and 6 to 16 ASCII
 * letters or digits. Null fails both checks.
 */
package com.calverix.hwdj.utils;

/**
 * 手机号和密码规则
 */
public class PhoneNumUtil {

    /**
     * 11 位大陆手机号
     */
    public static boolean isMobileNumb(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 密码为6-16位字母或数字
     */
    public static boolean isPassword(String password) {
        return password != null && password.matches("^[A-Za-z0-9]{6,16}$");
    }
}
