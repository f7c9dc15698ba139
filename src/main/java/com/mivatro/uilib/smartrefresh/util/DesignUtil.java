/*
 * Adapts a refresh layout to a CoordinatorLayout child. checkCoordinatorLayout turns off the
 * layout's nested scrolling and hands the child to wrapperCoordinatorLayout. That method attaches
 * an offset listener to each direct AppBarLayout child. Every offset change is turned into a pair
 * of enable flags that is passed to the given listener.
 */
package com.mivatro.uilib.smartrefresh.util;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.mivatro.uilib.smartrefresh.api.RefreshKernel;
import com.mivatro.uilib.smartrefresh.api.RefreshLayout;
import com.mivatro.uilib.smartrefresh.listener.CoordinatorLayoutListener;

/**
 * 标题设计工具，格式化 CoordinatorLayout 布局等
 */
public class DesignUtil {
    /**
     * 检查 SmartRefreshLayout 是否兼容 CoordinatorLayout,如果检测到则会产生一些优化操作
     *
     * @param addView      所有添加到 SmartRefreshLayout 内部的 View
     * @param kernel       RefreshKernel
     * @param onUpdateListener 更新监听
     */
    public static void checkCoordinatorLayout(View addView, RefreshKernel kernel, CoordinatorLayoutListener onUpdateListener) {
        // Any Throwable is swallowed, so a failure here never reaches the caller, even if nested
        // scrolling was already turned off.
        try {
            if (addView instanceof CoordinatorLayout) {
                kernel.getRefreshLayout().setEnableNestedScroll(false);
                wrapperCoordinatorLayout((ViewGroup) addView, kernel.getRefreshLayout(), onUpdateListener);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 通过检查 CoordinatorLayout (CoordinatorLayout不迭代地向下传递NestedScrolling事件)
     *
     * @param vg               {@link CoordinatorLayout}
     * @param refreshLayout    {@link RefreshLayout}
     * @param onUpdateListener 更新监听
     */
    private static void wrapperCoordinatorLayout(ViewGroup vg, final RefreshLayout refreshLayout, final CoordinatorLayoutListener onUpdateListener) {
        // Only direct children are checked, so an AppBarLayout nested deeper gets no listener.
        for (int i = vg.getChildCount() - 1; i >= 0; i--) {
            View child = vg.getChildAt(i);
            if (child instanceof AppBarLayout) {
                ((AppBarLayout) child).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
                        // Refresh is allowed only while the bar is fully expanded (offset 0).
                        // Load-more also needs the bar fully collapsed: range 200 with offset -200
                        // sums to 0 and passes, while offset -150 gives 50 and fails.
                        onUpdateListener.onCoordinatorUpdate(verticalOffset >= 0, refreshLayout.isEnableLoadMore() && layout.getTotalScrollRange() + verticalOffset <= 0);
                    }
                });
            }
        }
    }
}
