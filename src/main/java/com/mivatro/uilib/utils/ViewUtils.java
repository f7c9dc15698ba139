package com.mivatro.uilib.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * View 位置和尺寸工具
 */
public class ViewUtils {

    public static LayoutInflater getInflater(Context context) {
        return LayoutInflater.from(context);
    }

    /**
     * Where the view's top-left corner is in its window.
     */
    public static Location getLocationInWindow(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return new Location(xy[0], xy[1]);
    }

    /**
     * Measures a view not yet laid out at its own wanted size, so getMeasuredWidth/Height can be
     * read before it is shown.
     */
    public static void calcViewSize(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
    }

    public static class Location {
        public int x;
        public int y;

        public Location(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
