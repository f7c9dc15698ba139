package com.mivatro.services.utils;

import android.content.Context;

/**
 * 在 services_config 偏好文件中存取字符串。
 */
public class SharedPreferencesUtils {

    private static final String NAME = "services_config";

    public static String getMsg(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void saveMsg(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
