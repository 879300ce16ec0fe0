package com.calverix.hwdj.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        // Log.e 不接受 null 的消息
        Log.e(tag, String.valueOf(msg));
    }
}
