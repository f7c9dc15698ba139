/*
 * Callback invoked with the refresh layout when a refresh is started.
 */
package com.mivatro.uilib.smartrefresh.listener;

import android.support.annotation.NonNull;

import com.mivatro.uilib.smartrefresh.api.RefreshLayout;

/**
 * 刷新监听
 */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshlayout);
}
