/*
 * Keeps one application-wide Context in a static field: setContext stores it and getInstance
 * returns it, which is null until it has been set.
 */
package com.mivatro.services.context;

import android.annotation.SuppressLint;
import android.content.Context;

public class ServiceContext {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void setContext(Context context) {
        ServiceContext.context = context;
    }

    public static Context getInstance() {
        return context;
    }

}
