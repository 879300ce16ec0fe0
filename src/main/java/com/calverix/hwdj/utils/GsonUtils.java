/*
 * Re-indents a JSON string for logs and keeps null members; malformed input makes the Gson parser
 * throw.
 */
package com.calverix.hwdj.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

/**
 * JSON 格式化
 */
public class GsonUtils {

    /**
     * 缩进后的 JSON, 便于日志查看
     */
    public static String formatJson(String json) {
        return new GsonBuilder().setPrettyPrinting().serializeNulls().create()
                .toJson(new JsonParser().parse(json));
    }
}
