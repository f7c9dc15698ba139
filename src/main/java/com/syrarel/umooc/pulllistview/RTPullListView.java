/*
 * Extends ListView with a RefreshHeader for pulls at the top and a text footer that asks a
 * listener for the next page. Touches reach the header first, and the list acts as its own scroll
 * listener to find the end of the rows. mLoading blocks repeat requests until onLoadMoreComplete
 * is called. setIsLoadable both shows the footer and allows loading.
 */
package com.syrarel.umooc.pulllistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.DipPxUtils;

/**
 * ListView with pull-down refresh and, while loadable, a "load more" footer that asks for the
 * next page when the last row comes into view.
 */
public class RTPullListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private RefreshHeader mHeader;
    private TextView mFooter;
    private boolean mLoadable;
    private boolean mLoading;
    /**
     * onScroll loads only when this is not idle. Layout passes and data changes, which also fire
     * onScroll, therefore can't start a load.
     */
    private int mScrollState = SCROLL_STATE_IDLE;
    private OnLoadMoreListener mOnLoadMoreListener;

    public RTPullListView(Context context) {
        super(context);
        init();
    }

    public RTPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mHeader = new RefreshHeader(this);
        mFooter = new TextView(getContext());
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setTextColor(getResources().getColor(R.color.text_secon));
        mFooter.setHeight(DipPxUtils.dip2px(getContext(), 44));
        mFooter.setText("加载更多");
        mFooter.setVisibility(GONE);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(mFooter, null, false);
        // Set through the superclass directly; a listener set later with setOnScrollListener would
        // replace this one and stop scroll-triggered loading.
        super.setOnScrollListener(this);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        mHeader.setOnPullRefresh(listener == null ? null : new RefreshHeader.OnPullRefresh() {
            @Override
            public void onPullRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void setIsRefreshable(boolean refreshable) {
        mHeader.setEnabled(refreshable);
    }

    public void setIsLoadable(boolean loadable) {
        mLoadable = loadable;
        mFooter.setVisibility(loadable ? VISIBLE : GONE);
    }

    public void onRefreshComplete() {
        mHeader.onRefreshComplete();
    }

    /**
     * Releases the guard that loadMore sets; until this is called, no further page is requested.
     */
    public void onLoadMoreComplete() {
        mLoading = false;
        mFooter.setText("加载更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The header sees each touch first, and while it returns true the list's own scrolling
        // doesn't get the event.
        return mHeader.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    /**
     * Only a scroll by the user reaching the last row, or a tap on the footer, loads more.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 20 rows plus one header and one footer give totalItemCount 22; with
        // firstVisibleItem 14 and 8 visible, 14 + 8 >= 22, so it loads. The last test skips a list
        // that holds only the header and footer.
        if (mScrollState != SCROLL_STATE_IDLE && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
            loadMore();
        }
    }

    private void loadMore() {
        if (mLoadable && !mLoading && mOnLoadMoreListener != null) {
            mLoading = true;
            mFooter.setText("正在加载...");
            mOnLoadMoreListener.onLoadMore();
        }
    }
}
