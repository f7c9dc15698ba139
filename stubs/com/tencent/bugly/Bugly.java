// Stand-in for the Bugly crash-report SDK (com.tencent.bugly; the served artifact is empty): there
// is no report server here, so nothing is sent and reports go to the local log only.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {

    public static void init(Context context, String appId, boolean debug) {
        Log.i("Bugly", "crash reports are logged locally only");
    }
}
