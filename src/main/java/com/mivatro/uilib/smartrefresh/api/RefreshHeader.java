package com.mivatro.uilib.smartrefresh.api;

/**
 * 刷新头
 */
public interface RefreshHeader extends RefreshInternal {
}
