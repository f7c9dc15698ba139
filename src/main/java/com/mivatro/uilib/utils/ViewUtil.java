package com.mivatro.uilib.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 布局加载工具
 */
public class ViewUtil {

    public static LayoutInflater getInflater(Context context) {
        return LayoutInflater.from(context);
    }

    /**
     * Inflates layoutId with root only as the source of layout params; the view is not attached.
     */
    public static View inflate(Context context, ViewGroup root, int layoutId) {
        return getInflater(context).inflate(layoutId, root, false);
    }
}
