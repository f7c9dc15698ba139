package com.mivatro.services.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "services";

    public static void err(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
