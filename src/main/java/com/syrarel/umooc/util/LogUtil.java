/*
 * Logs error and debug lines under one tag; String.valueOf turns a null message into "null".
 */
package com.syrarel.umooc.util;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "umooc";

    public static void err(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
