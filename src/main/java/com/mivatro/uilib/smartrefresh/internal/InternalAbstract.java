/*
 * The constructor chooses the mode. The wrapper constructor stores mWrapperView, while the XML
 * constructor leaves it null, so getView returns this layout itself. Each callback calls
 * wrapped(), which re-checks the type on every call, and forwards only when the wrapped view is a
 * RefreshInternal. With nothing to forward to, onFinish returns 0, so the refresh layout closes
 * the header without delay.
 */
package com.mivatro.uilib.smartrefresh.internal;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.mivatro.uilib.smartrefresh.api.RefreshInternal;
import com.mivatro.uilib.smartrefresh.api.RefreshLayout;
import com.mivatro.uilib.smartrefresh.constant.RefreshState;

/**
 * 刷新头/尾的基类。包装别的 View 时，getView 返回被包装的 View，各回调只在它也是
 * RefreshInternal 时才转给它；否则这些回调什么也不做。
 */
public abstract class InternalAbstract extends RelativeLayout implements RefreshInternal {

    /**
     * Null in the XML constructor. Protected, so subclasses can also set it.
     */
    protected View mWrapperView;

    protected InternalAbstract(@NonNull View wrapper) {
        super(wrapper.getContext());
        mWrapperView = wrapper;
    }

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public View getView() {
        return mWrapperView == null ? this : mWrapperView;
    }

    /**
     * Returns null both when there is no wrapper and when the wrapper is some other kind of view.
     */
    private RefreshInternal wrapped() {
        return mWrapperView instanceof RefreshInternal ? (RefreshInternal) mWrapperView : null;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (wrapped() != null) {
            wrapped().onMoving(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        if (wrapped() != null) {
            wrapped().onReleased(layout, height, maxDragHeight);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        if (wrapped() != null) {
            wrapped().onStartAnimator(layout, height, maxDragHeight);
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // A 0 ms delay means the layout starts closing the header at once.
        return wrapped() != null ? wrapped().onFinish(layout, success) : 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (wrapped() != null) {
            wrapped().onStateChanged(refreshLayout, oldState, newState);
        }
    }
}
