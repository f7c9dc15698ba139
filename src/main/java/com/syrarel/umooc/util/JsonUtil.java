package com.syrarel.umooc.util;

import org.json.JSONObject;

/**
 * Reads a field of a JSON object without throwing: a missing or null field gives "" for text,
 * -1 for numbers and false for booleans.
 */
public class JsonUtil {

    public static boolean exists(JSONObject json, String key) {
        return json != null && json.has(key) && !json.isNull(key);
    }

    public static String getString(JSONObject json, String key) {
        return exists(json, key) ? json.optString(key, "") : "";
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, -1);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return exists(json, key) ? json.optInt(key, defaultValue) : defaultValue;
    }

    public static long getLong(JSONObject json, String key) {
        return exists(json, key) ? json.optLong(key, -1) : -1;
    }

    public static float getFloat(JSONObject json, String key) {
        return exists(json, key) ? (float) json.optDouble(key, -1) : -1;
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return exists(json, key) && json.optBoolean(key, false);
    }
}
