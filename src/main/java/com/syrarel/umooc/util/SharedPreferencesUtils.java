/*
 * Keeps string and boolean values in a message preference file and int and boolean values in an
 * application file, each opened private to the app through its own helper. Each write commits
 * synchronously, so the value is on disk when the call returns.
 */
package com.syrarel.umooc.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's preference files: getMsg/saveMsg in the message file,
 * the application values in the application file.
 */
public class SharedPreferencesUtils {

    /**
     * The two file names keep message and application values apart; the same key in both files
     * holds two separate values.
     */
    private static final String MSG_FILE = "umooc_msg";
    private static final String APPLICATION_FILE = "umooc_application";

    private static SharedPreferences msg(Context context) {
        return context.getSharedPreferences(MSG_FILE, Context.MODE_PRIVATE);
    }

    private static SharedPreferences application(Context context) {
        return context.getSharedPreferences(APPLICATION_FILE, Context.MODE_PRIVATE);
    }

    public static void saveMsg(Context context, String key, String value) {
        // commit writes on the calling thread and returns whether it succeeded; that result is
        // dropped here.
        msg(context).edit().putString(key, value).commit();
    }

    public static void saveMsg(Context context, String key, boolean value) {
        msg(context).edit().putBoolean(key, value).commit();
    }

    public static String getMsg(Context context, String key, String defaultValue) {
        return msg(context).getString(key, defaultValue);
    }

    public static boolean getMsg(Context context, String key, boolean defaultValue) {
        // A key saved as a string in this file makes this read throw ClassCastException, as
        // SharedPreferences does on a type mismatch.
        return msg(context).getBoolean(key, defaultValue);
    }

    public static void putApplicationIntValue(Context context, String key, int value) {
        application(context).edit().putInt(key, value).commit();
    }

    /** -1 when the value was never put. */
    public static int getApplicationIntValue(Context context, String key) {
        return application(context).getInt(key, -1);
    }

    public static void putApplicationBooleanValue(Context context, String key, boolean value) {
        application(context).edit().putBoolean(key, value).commit();
    }

    /** false when the value was never put. */
    public static boolean getApplicationBooleanValue(Context context, String key) {
        return application(context).getBoolean(key, false);
    }
}
