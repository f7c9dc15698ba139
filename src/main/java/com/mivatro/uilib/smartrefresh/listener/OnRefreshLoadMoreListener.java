package com.mivatro.uilib.smartrefresh.listener;

/**
 * 刷新监听接口
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
