package com.mivatro.uilib.smartrefresh.api;

/**
 * 刷新布局
 */
public interface RefreshLayout {
    void setEnableRefresh(boolean enabled);

    boolean isEnableRefresh();

    boolean isEnableLoadMore();

    void setEnableNestedScroll(boolean enabled);

    /**
     * Closes the header after the time its onFinish asks for; does nothing when no refresh runs.
     */
    void finishRefresh();
}
