package com.mivatro.services.utils;

import org.json.JSONObject;

/**
 * 读取 JSON 字段；字段缺失或为 null 时给出缺省值而不抛异常。
 */
public class JsonUtil {

    /**
     * 缺失时返回 null。
     */
    public static String getString(JSONObject object, String key) {
        return object.isNull(key) ? null : object.optString(key);
    }

    /**
     * 缺失或不是数字时返回 -1。
     */
    public static int getInt(JSONObject object, String key) {
        return object.optInt(key, -1);
    }

    public static boolean getBoolean(JSONObject object, String key) {
        return object.optBoolean(key, false);
    }
}
