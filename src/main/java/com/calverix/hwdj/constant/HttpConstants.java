package com.calverix.hwdj.constant;

/**
 * 网络相关常量
 */
public class HttpConstants {

    /**
     * 服务器地址, 以 "/" 结尾。由系统属性 hwdj.domain 设置, 默认本机
     */
    public static String getDomain() {
        return System.getProperty("hwdj.domain", "http://localhost:8090/");
    }
}
