/*
 * SmartRefreshLayout passes one to DesignUtil so it can reach the layout.
 */
package com.mivatro.uilib.smartrefresh.api;

/**
 * 刷新布局核心，供头部和工具类访问所在的刷新布局
 */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
