/*
 * Moves a ListView's header by its top padding: a padding of minus the header height hides it, and
 * a pull reduces that padding by half the finger's travel. A pull starts only while the list is at
 * its top. A release past the full height enters the refreshing state, which ignores touches until
 * onRefreshComplete hides the header.
 */
package com.syrarel.umooc.pulllistview;

import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.DipPxUtils;

/**
 * The pull-down header of the pull lists: it follows the finger from the top of the list and asks
 * for a refresh when it is let go after being pulled out fully.
 */
public class RefreshHeader {

    public interface OnPullRefresh {
        void onPullRefresh();
    }

    private final ListView mList;
    private final LinearLayout mHeader;
    private final TextView mText;
    private final int mHeight;
    /**
     * -1 means no pull has started; release and cancel reset it.
     */
    private float mStartY = -1;
    private float mPulled;
    private boolean mRefreshing;
    private boolean mEnabled = true;
    private OnPullRefresh mOnPullRefresh;

    public RefreshHeader(ListView list) {
        mList = list;
        mHeight = DipPxUtils.dip2px(list.getContext(), 50);
        mHeader = new LinearLayout(list.getContext());
        mText = new TextView(list.getContext());
        mText.setGravity(Gravity.CENTER);
        mText.setTextColor(list.getResources().getColor(R.color.text_secon));
        mHeader.addView(mText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mHeight));
        hide();
        list.addHeaderView(mHeader, null, false);
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setOnPullRefresh(OnPullRefresh onPullRefresh) {
        mOnPullRefresh = onPullRefresh;
    }

    /**
     * True when the first row is shown and its top isn't scrolled above the list's top padding, or
     * when the list has no children yet.
     */
    private boolean atTop() {
        return mList.getFirstVisiblePosition() == 0
                && (mList.getChildCount() == 0 || mList.getChildAt(0).getTop() >= mList.getPaddingTop());
    }

    /**
     * Returns true while the header takes the gesture, so the list should not scroll.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mEnabled || mRefreshing || mOnPullRefresh == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that starts mid-list begins a pull only once the list reaches its top,
                // and measures from that point.
                if (mStartY < 0 && atTop()) {
                    mStartY = ev.getY();
                }
                if (mStartY >= 0) {
                    // Example: with mHeight 100 px, a 240 px drag gives mPulled 120, top padding
                    // 20, and the release text. A 150 px drag gives 75, padding -25, and the pull
                    // text.
                    mPulled = (ev.getY() - mStartY) / 2;
                    if (mPulled > 0) {
                        mHeader.setPadding(0, (int) mPulled - mHeight, 0, 0);
                        mText.setText(mPulled >= mHeight ? "松开立即刷新" : "下拉刷新");
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a release after a real pull is consumed; a tap or an upward drag falls
                // through to the list.
                if (mStartY >= 0 && mPulled > 0) {
                    mStartY = -1;
                    if (mPulled >= mHeight) {
                        refreshing();
                        mOnPullRefresh.onPullRefresh();
                    } else {
                        hide();
                    }
                    mPulled = 0;
                    return true;
                }
                mStartY = -1;
                break;
        }
        return false;
    }

    private void refreshing() {
        mRefreshing = true;
        mHeader.setPadding(0, 0, 0, 0);
        mText.setText("正在刷新...");
    }

    private void hide() {
        mHeader.setPadding(0, -mHeight, 0, 0);
        mText.setText("下拉刷新");
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        hide();
    }
}
