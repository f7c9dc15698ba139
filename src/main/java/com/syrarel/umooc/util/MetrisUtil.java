/*
 * Converts dip and sp sizes to pixels and reads the screen and status-bar sizes, all from the
 * context's display metrics.
 */
package com.syrarel.umooc.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class MetrisUtil {

    public static int dip2Pixel(Context context, float dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
        // plus 0.5 is 5.0, cast to 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2ToPixel(Context context, float sp) {
        // scaledDensity also follows the user's font-size setting, so the same value in sp can
        // give more pixels than in dip.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int screenWidthInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int screenHeightInPixels(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** Height of the status bar, from the system dimension status_bar_height (0 if absent). */
    public static int statusHeightInPixels(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
