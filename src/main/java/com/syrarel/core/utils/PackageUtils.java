/*
 * Tells whether another app is installed by looking up its package name with the package manager;
 * each public check fixes one name.
 */
package com.syrarel.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    private static boolean installed(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup threw NameNotFoundException, so no package of that name is installed.
            return false;
        }
    }

    public static boolean isWeixinAvilible(Context context) {
        return installed(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return installed(context, "com.tencent.mobileqq");
    }
}
