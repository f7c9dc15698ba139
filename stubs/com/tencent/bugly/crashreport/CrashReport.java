// Stand-in for the Bugly crash-report SDK (the served artifact is empty): a caught exception is
// written to the local log instead of being sent.
package com.tencent.bugly.crashreport;

import android.util.Log;

public class CrashReport {

    public static void postCatchedException(Throwable t) {
        Log.e("CrashReport", "caught exception", t);
    }
}
