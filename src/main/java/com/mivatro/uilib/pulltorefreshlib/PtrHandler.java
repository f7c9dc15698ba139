package com.mivatro.uilib.pulltorefreshlib;

import android.view.View;

/**
 * 下拉刷新回调：判断能否开始下拉，以及刷新开始时做什么
 */
public interface PtrHandler {

    /**
     * Asked when a downward pull begins; false lets the content scroll instead.
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * The header stays open until refreshComplete is called.
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
