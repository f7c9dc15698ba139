/*
 * Callback receiving whether refresh and load-more should currently be enabled.
 */
package com.mivatro.uilib.smartrefresh.listener;

/**
 * 监听
 */

public interface CoordinatorLayoutListener {
    void onCoordinatorUpdate(boolean isEnableRefresh, boolean isEnableLoadMore);
}
