/*
 * Lets any view serve as a refresh footer by passing it to the base class as the wrapped view.
 * Only the no-more-data call is handled here, and it depends on what the wrapped view is.
 */
package com.mivatro.uilib.smartrefresh.impl;

import android.annotation.SuppressLint;
import android.view.View;

import com.mivatro.uilib.smartrefresh.api.RefreshFooter;
import com.mivatro.uilib.smartrefresh.internal.InternalAbstract;

/**
 * 上拉底部包装
 */
@SuppressLint("ViewConstructor")
public class RefreshFooterWrapper extends InternalAbstract implements RefreshFooter {

    public RefreshFooterWrapper(View wrapper) {
        super(wrapper);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Short-circuits: a wrapped view that is not a RefreshFooter, such as a plain TextView,
        // gets no call and false is returned.
        return mWrapperView instanceof RefreshFooter && ((RefreshFooter) mWrapperView).setNoMoreData(noMoreData);
    }

}
