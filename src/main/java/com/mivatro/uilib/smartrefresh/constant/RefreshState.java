/*
 * SmartRefreshLayout moves through None, the pull states, RefreshReleased, Refreshing and
 * RefreshFinish.
 */
package com.mivatro.uilib.smartrefresh.constant;

/**
 * 刷新状态
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    ReleaseToTwoLevel,
    RefreshReleased,
    Refreshing,
    RefreshFinish,
    Loading
}
