/*
 * Looks up string resources by id; the one-argument form uses the application instance, so callers
 * without a Context can use it.
 */
package com.syrarel.core.utils;

import android.content.Context;

import com.syrarel.umooc.LEIApplication;

public class ResourceUtils {

    /** A string of the app's resources. */
    public static String getString(int resId) {
        return LEIApplication.getInstance().getString(resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
