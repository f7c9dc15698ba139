/*
 * Vertical LinearLayout holding a header label and, below it, the refreshable view that fills the
 * rest of the height. Negative top padding pushes the header above the top edge, and a pull
 * scrolls the whole layout down by half the finger distance. onInterceptTouchEvent and
 * onTouchEvent share one drag-start test, so touches go to the child until a downward pull starts
 * while the child is at its top. A running refresh blocks new drags until onRefreshComplete
 * animates the header away.
 */
package com.mivatro.uilib.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container around a refreshable view T. Children given in XML go into T. A
 * label header sits above T, hidden by a negative top padding; pulling scrolls it into view, and
 * releasing past its height calls OnRefreshListener until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private final LoadingLayout mHeaderLayout;
    private final T mRefreshableView;
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mTouchY;
    private ValueAnimator mAnimator;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp in pixels. With density 2 the header is 120px, the release threshold is 120px and
        // the furthest pull is 240px.
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderLayout = new LoadingLayout(context);
        // Added through super, so the override below, meant for XML children, never handles the
        // layout's own two views.
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // A negative top padding equal to the header height keeps the header just above the
        // visible area while the scroll is 0.
        setPadding(0, -mHeaderHeight, 0, 0);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // XML children are added after the constructor, so they land inside the refreshable view
        // rather than beside the header.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public LoadingLayout getLoadingLayoutProxy() {
        return mHeaderLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            smoothScrollTo(0);
        }
    }

    private void checkDragStart(float y) {
        // A drag starts only on a downward move beyond the touch slop, with no refresh running and
        // a child that cannot scroll up. The reference y then moves to here, so the pull starts
        // from 0 instead of jumping by the slop.
        if (!mDragging && !mRefreshing && y - mTouchY > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
            mDragging = true;
            mTouchY = y;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev.getY());
                break;
        }
        // Once a drag starts, returning true takes the rest of the gesture away from the child.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                // Claims the gesture when no child took the down event, so the later move events
                // still arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev.getY());
                if (mDragging) {
                    // Half the finger distance, at most twice the header height.
                    int offset = (int) Math.max(0, Math.min((ev.getY() - mTouchY) / 2, 2 * mHeaderHeight));
                    scrollTo(0, -offset);
                    // Example with a 120px header: 300px of finger travel gives offset 150, which
                    // is over 120, so the release label shows.
                    mHeaderLayout.showLabel(offset >= mHeaderHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (-getScrollY() >= mHeaderHeight) {
                        mRefreshing = true;
                        // Settles at exactly the header height, so the header stays fully shown
                        // during the refresh.
                        smoothScrollTo(-mHeaderHeight);
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh(this);
                        }
                    } else {
                        smoothScrollTo(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothScrollTo(int y) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Cancelling first keeps two animations from fighting over the scroll; the new one starts
        // from wherever the scroll is now.
        mAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int scrollY = (Integer) animation.getAnimatedValue();
                scrollTo(0, scrollY);
                // Back at rest, the text returns to the pull label for the next pull.
                if (scrollY == 0) {
                    mHeaderLayout.showLabel(false);
                }
            }
        });
        mAnimator.start();
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The header: one line of text showing the pull label, or the release label once the pull
     * passes the header height.
     */
    public static class LoadingLayout extends TextView {
        private CharSequence mPullLabel;
        private CharSequence mReleaseLabel;

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
        }

        public void setPullLabel(CharSequence label) {
            mPullLabel = label;
            setText(label);
        }

        public void setReleaseLabel(CharSequence label) {
            mReleaseLabel = label;
        }

        void showLabel(boolean release) {
            setText(release ? mReleaseLabel : mPullLabel);
        }
    }
}
