/*
 * When set, SmartRefreshLayout uses canRefresh instead of checking whether the content is at its
 * top.
 */
package com.mivatro.uilib.smartrefresh.api;

import android.view.View;

/**
 * 滚动边界判断，决定内容何时可以下拉刷新或上拉加载
 */
public interface ScrollBoundaryDecider {
    boolean canRefresh(View content);

    boolean canLoadMore(View content);
}
