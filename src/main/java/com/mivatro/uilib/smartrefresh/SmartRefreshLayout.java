/*
 * Touch events go through onInterceptTouchEvent or onTouchEvent into checkDragStart, which sets
 * mDragging once a pull may start. Each later move goes to moveSpinner, which shifts content and
 * header together and reports the pull fraction to the header. On release, onRelease and
 * animSpinner move the spinner to rest, and their end actions advance the state. Every state
 * change goes through setState, which notifies the header. The usual order is None,
 * PullDownToRefresh and ReleaseToRefresh (which can alternate), RefreshReleased, Refreshing,
 * RefreshFinish, and back to None.
 */
package com.mivatro.uilib.smartrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.mivatro.uilib.smartrefresh.api.DefaultRefreshHeaderCreator;
import com.mivatro.uilib.smartrefresh.api.RefreshHeader;
import com.mivatro.uilib.smartrefresh.api.RefreshKernel;
import com.mivatro.uilib.smartrefresh.api.RefreshLayout;
import com.mivatro.uilib.smartrefresh.api.ScrollBoundaryDecider;
import com.mivatro.uilib.smartrefresh.constant.RefreshState;
import com.mivatro.uilib.smartrefresh.listener.CoordinatorLayoutListener;
import com.mivatro.uilib.smartrefresh.listener.OnRefreshListener;
import com.mivatro.uilib.smartrefresh.util.DesignUtil;

/**
 * 下拉刷新布局。第一个非刷新头的子 View 是内容；刷新头放在内容上方，下拉时内容和刷新头一起下移。
 * 拉过刷新头高度后松手即进入 Refreshing 并调用 OnRefreshListener，finishRefresh 收回刷新头。
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /**
     * Static, so one creator is shared by every instance. It is read only in onFinishInflate.
     */
    private static DefaultRefreshHeaderCreator sHeaderCreator;

    private View mRefreshContent;
    private RefreshHeader mRefreshHeader;
    private int mHeaderHeight;
    /**
     * Current downward offset of content and header in pixels; 0 means closed.
     */
    private int mSpinner;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mCoordinatorEnableRefresh = true;
    private OnRefreshListener mRefreshListener;
    private ScrollBoundaryDecider mScrollBoundaryDecider;
    /**
     * The spinner animation now running. onAnimationEnd compares against it to tell a finished
     * animation from a replaced one.
     */
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    /**
     * The y of ACTION_DOWN, replaced when the drag starts so the pull distance counts from that
     * point.
     */
    private float mTouchY;
    private boolean mDragging;

    /**
     * Handed to DesignUtil so it can reach this layout.
     */
    private final RefreshKernel mKernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Every layout created after this call gets a header from the creator, unless its XML already
     * holds a RefreshHeader view.
     */
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first RefreshHeader child becomes the header, and the first child not taken as the
        // header becomes the content. A second RefreshHeader child can therefore become the
        // content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (mRefreshContent == null) {
                mRefreshContent = child;
            }
        }
        if (mRefreshHeader == null && sHeaderCreator != null) {
            mRefreshHeader = sHeaderCreator.createRefreshHeader(getContext(), this);
            // The header is added after the loop, so it is never picked as content. Index 0 draws
            // it beneath the content.
            addView(mRefreshHeader.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mRefreshContent != null) {
            // The listener's value is kept in mCoordinatorEnableRefresh, which canRefresh checks.
            DesignUtil.checkCoordinatorLayout(mRefreshContent, mKernel, new CoordinatorLayoutListener() {
                @Override
                public void onCoordinatorUpdate(boolean isEnableRefresh, boolean isEnableLoadMore) {
                    mCoordinatorEnableRefresh = isEnableRefresh;
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header sits just above the top edge, so it shows only as the spinner pulls it down.
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            // Read on every layout. It is the release threshold and half the pull limit.
            mHeaderHeight = header.getMeasuredHeight();
            // The header is shifted up by its own height. Example: FrameLayout places a 120 px
            // header at top 0, and it ends up from -120 to 0.
            header.layout(header.getLeft(), header.getTop() - mHeaderHeight, header.getRight(), header.getTop());
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setScrollBoundaryDecider(ScrollBoundaryDecider decider) {
        mScrollBoundaryDecider = decider;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    @Override
    public boolean isEnableRefresh() {
        return mEnableRefresh;
    }

    /**
     * This layout has no footer, so loading more is never enabled.
     */
    @Override
    public boolean isEnableLoadMore() {
        return false;
    }

    @Override
    public void setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
    }

    @Override
    public void finishRefresh() {
        // Any other state makes this a no-op. A second call finds RefreshFinish and is ignored.
        if (mState != RefreshState.Refreshing && mState != RefreshState.RefreshReleased) {
            return;
        }
        // The header's returned delay, for example 500 ms, keeps it open that long before the
        // spinner animates back to 0 and the state returns to None.
        int delay = mRefreshHeader.onFinish(this, true);
        setState(RefreshState.RefreshFinish);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animSpinner(0, new Runnable() {
                    @Override
                    public void run() {
                        setState(RefreshState.None);
                    }
                });
            }
        }, delay);
    }

    private boolean canRefresh() {
        // Requiring None stops a new pull while a refresh or spring-back is still running.
        if (!mEnableRefresh || !mCoordinatorEnableRefresh || mRefreshHeader == null
                || mRefreshContent == null || mState != RefreshState.None) {
            return false;
        }
        if (mScrollBoundaryDecider != null) {
            return mScrollBoundaryDecider.canRefresh(mRefreshContent);
        }
        // canScrollVertically(-1) is true while the content can still scroll up, so a pull starts
        // only at its top. A set decider replaces this check.
        return !mRefreshContent.canScrollVertically(-1);
    }

    /**
     * A downward move past the touch slop starts a pull when the content is at its top.
     */
    private void checkDragStart(float y) {
        // Example with a slop of 8: down at y 100, a move to 109 gives 9 > 8 and starts the drag.
        // mTouchY becomes 109, so the spinner starts from 0 rather than jumping by the slop.
        if (!mDragging && y - mTouchY > mTouchSlop && canRefresh()) {
            mDragging = true;
            mTouchY = y;
            setState(RefreshState.PullDownToRefresh);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture clears mDragging, so a new gesture starts with no drag in
                // progress.
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev.getY());
                break;
        }
        // Once this returns true, the rest of the gesture goes to this layout's onTouchEvent
        // instead of the child.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                // Claiming the down event keeps the gesture coming here when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev.getY());
                if (mDragging) {
                    // Half the finger distance, at most twice the header height.
                    int spinner = (int) Math.max(0, Math.min((ev.getY() - mTouchY) / 2, 2 * mHeaderHeight));
                    moveSpinner(spinner, true);
                    // This is re-evaluated on every move, so pulling back below the header height
                    // returns to PullDownToRefresh.
                    setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that became a drag leads to a release or spring-back.
                if (mDragging) {
                    mDragging = false;
                    onRelease();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void onRelease() {
        if (mState != RefreshState.ReleaseToRefresh) {
            // Below the threshold the spinner springs back to 0, and only then does the state
            // return to None.
            animSpinner(0, new Runnable() {
                @Override
                public void run() {
                    setState(RefreshState.None);
                }
            });
            return;
        }
        // The spinner settles at exactly the header height. Refreshing and the listener call come
        // only when that animation ends, and are skipped if another animSpinner replaces it first.
        setState(RefreshState.RefreshReleased);
        mRefreshHeader.onReleased(this, mHeaderHeight, mHeaderHeight);
        animSpinner(mHeaderHeight, new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.Refreshing);
                mRefreshHeader.onStartAnimator(SmartRefreshLayout.this, mHeaderHeight, mHeaderHeight);
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
    }

    private void setState(RefreshState state) {
        RefreshState oldState = mState;
        // Repeating the same state on every move event does not notify the header again. This
        // needs a non-null header.
        if (oldState != state) {
            mState = state;
            mRefreshHeader.onStateChanged(this, oldState, state);
        }
    }

    private void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        // Content and header move by the same amount, so the header stays just above the content.
        mRefreshContent.setTranslationY(spinner);
        mRefreshHeader.getView().setTranslationY(spinner);
        // Example: spinner 60 with header 120 gives 0.5. A zero height gives 1 to avoid dividing
        // by zero.
        float percent = mHeaderHeight == 0 ? 1f : spinner / (float) mHeaderHeight;
        mRefreshHeader.onMoving(isDragging, percent, spinner, mHeaderHeight, mHeaderHeight);
    }

    /**
     * Animates the spinner to the target and then runs end. A newer animation replaces an older
     * one, whose end action is then dropped.
     */
    private void animSpinner(int target, final Runnable end) {
        if (mAnimator != null) {
            ValueAnimator old = mAnimator;
            // mAnimator is cleared before cancel because cancel delivers onAnimationEnd. The
            // identity check there then fails, so the old end action is skipped.
            mAnimator = null;
            old.cancel();
        }
        // The animation starts from the current mSpinner, so a replaced animation continues
        // without a jump.
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                    end.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }
}
