/*
 * Adds pull-down refresh to an ExpandableListView through a RefreshHeader bound to this list.
 * Touches go to the header first. A pull it recognises calls the listener given to
 * setOnRefreshListener, and the screen calls onRefreshComplete once its reload is done.
 */
package com.syrarel.umooc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

import com.syrarel.umooc.pulllistview.RefreshHeader;

/**
 * Expandable list that refreshes when pulled down.
 */
public class MainExpandableListView extends ExpandableListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private RefreshHeader mHeader;

    public MainExpandableListView(Context context) {
        super(context);
        // Both constructors create the header, so every instance has one before any touch arrives.
        mHeader = new RefreshHeader(this);
    }

    public MainExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = new RefreshHeader(this);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        mHeader.setOnPullRefresh(new RefreshHeader.OnPullRefresh() {
            @Override
            public void onPullRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void onRefreshComplete() {
        mHeader.onRefreshComplete();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the header consumes an event, the list's own scrolling and click handling never see
        // it.
        return mHeader.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}
