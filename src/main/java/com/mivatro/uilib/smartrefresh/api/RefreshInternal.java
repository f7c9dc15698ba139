package com.mivatro.uilib.smartrefresh.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.mivatro.uilib.smartrefresh.listener.OnStateChangedListener;

/**
 * 刷新头和加载尾共有的接口，由 SmartRefreshLayout 在拖动、释放和结束时调用
 */
public interface RefreshInternal extends OnStateChangedListener {
    /**
     * The view that the layout adds above its content.
     */
    @NonNull
    View getView();

    /**
     * percent is offset / height, so it passes 1 once the pull reaches the full height.
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight);

    void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight);

    /**
     * Returns how many milliseconds the layout waits before it closes the header.
     */
    int onFinish(@NonNull RefreshLayout layout, boolean success);
}
