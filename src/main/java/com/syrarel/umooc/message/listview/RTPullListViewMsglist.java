/*
 * A swipe-menu list with pull-to-refresh added through a RefreshHeader. Both constructors attach
 * the header, and every touch event is offered to it first. setOnRefreshListener relays the
 * header's pull event to the listener. onRefreshComplete tells the header that the refresh is
 * over.
 */
package com.syrarel.umooc.message.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syrarel.umooc.pulllistview.RefreshHeader;

/**
 * Conversation list: rows open their swipe menu, and the list refreshes when pulled down.
 */
public class RTPullListViewMsglist extends SwipeMenuListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private RefreshHeader mHeader;

    public RTPullListViewMsglist(Context context) {
        super(context);
        mHeader = new RefreshHeader(this);
    }

    public RTPullListViewMsglist(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new RefreshHeader(this);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        mHeader.setOnPullRefresh(new RefreshHeader.OnPullRefresh() {
            @Override
            public void onPullRefresh() {
                // The listener is called without a null check, so it must be non-null.
                listener.onRefresh();
            }
        });
    }

    public void onRefreshComplete() {
        mHeader.onRefreshComplete();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the header consumes a touch, the swipe-menu list does not receive it; otherwise the
        // list handles it as usual.
        return mHeader.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}
