/*
 * Logs a message or a throwable under this class's simple name as tag: error() at error level and
 * log() at warning level. The throwable forms pass a null message.
 */
package com.mivatro.chatlib.utils;

import android.util.Log;

/**
 * 日志输出工具类
 */
public class LoggerUtil {

    public static void error(String s) {
        Log.e(LoggerUtil.class.getSimpleName(), s, null);
    }

    public static void error(Throwable throwable) {
        Log.e(LoggerUtil.class.getSimpleName(), null, throwable);
    }

    public static void log(String s) {
        Log.w(LoggerUtil.class.getSimpleName(), s, null);
    }

    public static void log(Throwable throwable) {
        Log.w(LoggerUtil.class.getSimpleName(), null, throwable);
    }
}
