package com.mivatro.uilib.pulltorefreshlib;

import android.view.View;

/**
 * 默认的下拉判断
 */
public class PtrDefaultHandler {

    /**
     * True when the given view cannot scroll further up, i.e. it shows its top.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }
}
