/*
 * Callback told of each state transition of a refresh layout, receiving the layout plus its
 * previous and new non-null states.
 */
package com.mivatro.uilib.smartrefresh.listener;

import android.support.annotation.NonNull;

import com.mivatro.uilib.smartrefresh.api.RefreshLayout;
import com.mivatro.uilib.smartrefresh.constant.RefreshState;

/**
 * 状态改变监听
 */
public interface OnStateChangedListener {
    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
