package com.mivatro.uilib.smartrefresh.api;

/**
 * 加载尾
 */
public interface RefreshFooter extends RefreshInternal {
    /**
     * Returns whether the footer shows the no-more-data look.
     */
    boolean setNoMoreData(boolean noMoreData);
}
