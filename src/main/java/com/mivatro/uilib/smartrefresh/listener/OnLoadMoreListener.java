/*
 * Callback invoked with the refresh layout when it asks for more content.
 */
package com.mivatro.uilib.smartrefresh.listener;

import android.support.annotation.NonNull;

import com.mivatro.uilib.smartrefresh.api.RefreshLayout;

/**
 * 加载监听
 */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshlayout);
}
