/*
 * Frame layout that moves its content and header down together by translationY while the user
 * pulls. It runs a status cycle: INIT, then PREPARE once a drag starts, LOADING after a release
 * past the header height, COMPLETE after refreshComplete, and INIT again when the offset returns
 * to 0. Both touch methods share checkDragStart, which asks the PtrHandler whether the content may
 * be pulled. setOffset is the one place that moves the views and reports to the onPositionChange
 * and onUIReset hooks.
 */
package com.mivatro.uilib.pulltorefreshlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 下拉刷新容器。XML 中的子 View 是内容，头部由子类用 setHeaderView 放在内容上方。
 * 拉过头部高度后松手即开始刷新并调用 PtrHandler.onRefreshBegin，直到 refreshComplete 收回头部。
 */
public class PtrFrameLayout extends FrameLayout {

    private static final byte STATUS_INIT = 1;
    private static final byte STATUS_PREPARE = 2;
    private static final byte STATUS_LOADING = 3;
    private static final byte STATUS_COMPLETE = 4;

    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private byte mStatus = STATUS_INIT;
    private int mHeaderHeight;
    private int mOffset;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private float mTouchY;
    private boolean mDragging;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    protected void setHeaderView(View header) {
        mHeaderView = header;
        // Index 0 draws the header beneath later children and lets onFinishInflate tell it apart
        // from the content.
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Takes the first child that is not the header and stops there. With no such child,
        // mContent stays null and canDoRefresh never allows a pull.
        for (int i = 0; i < getChildCount() && mContent == null; i++) {
            if (getChildAt(i) != mHeaderView) {
                mContent = getChildAt(i);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header sits just above the top edge and shows only as the offset pulls it down.
        if (mHeaderView != null) {
            mHeaderHeight = mHeaderView.getMeasuredHeight();
            // super.onLayout has just placed the header in its normal spot, so each pass moves it
            // up by its own height without piling up shifts.
            mHeaderView.layout(mHeaderView.getLeft(), mHeaderView.getTop() - mHeaderHeight, mHeaderView.getRight(), mHeaderView.getTop());
        }
    }

    public boolean isRefreshing() {
        return mStatus == STATUS_LOADING;
    }

    /**
     * Closes the header; does nothing when no refresh is running.
     */
    public void refreshComplete() {
        if (mStatus != STATUS_LOADING) {
            return;
        }
        mStatus = STATUS_COMPLETE;
        // The status stays COMPLETE while the header slides back, so setOffset resets to INIT only
        // when the offset reaches 0.
        scrollOffsetTo(0);
    }

    /**
     * Called as the header moves: percent is offset / header height, above 1 past the full height.
     */
    protected void onPositionChange(float percent) {
    }

    protected void onUIRefreshBegin() {
    }

    protected void onUIReset() {
    }

    private boolean canDoRefresh() {
        // Requires INIT, so no new pull starts while a refresh runs, completes or slides back.
        // This check also ensures the views and handler used later in the gesture are set.
        return mStatus == STATUS_INIT && mHeaderView != null && mContent != null && mPtrHandler != null
                && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView);
    }

    private void checkDragStart(float y) {
        if (!mDragging && y - mTouchY > mTouchSlop && canDoRefresh()) {
            mDragging = true;
            // Moving the reference y to here starts the offset from 0 rather than from the slop
            // distance.
            mTouchY = y;
            mStatus = STATUS_PREPARE;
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
        // True once dragging, which takes the remaining events away from the child.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev.getY());
                if (mDragging) {
                    // Half the finger distance, at most twice the header height.
                    setOffset((int) Math.max(0, Math.min((ev.getY() - mTouchY) / 2, 2 * mHeaderHeight)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Example with a 100px header: 240px of finger travel gives offset 120, so the
                    // release starts loading and settles at 100. 150px of travel gives offset 75,
                    // which slides back to 0.
                    if (mOffset >= mHeaderHeight) {
                        mStatus = STATUS_LOADING;
                        scrollOffsetTo(mHeaderHeight);
                        onUIRefreshBegin();
                        // mPtrHandler is non-null here, because canDoRefresh required it before
                        // the drag began.
                        mPtrHandler.onRefreshBegin(this);
                    } else {
                        scrollOffsetTo(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void setOffset(int offset) {
        mOffset = offset;
        mContent.setTranslationY(offset);
        mHeaderView.setTranslationY(offset);
        // A header of height 0 reports 1 to avoid dividing by zero; a 150px offset over a 100px
        // header reports 1.5.
        onPositionChange(mHeaderHeight == 0 ? 1f : offset / (float) mHeaderHeight);
        // Back at the top after a pull or a refresh, the layout is ready for the next one.
        if (offset == 0 && mStatus != STATUS_LOADING && !mDragging) {
            mStatus = STATUS_INIT;
            onUIReset();
        }
    }

    private void scrollOffsetTo(int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the last offset set, so an interrupted slide continues from where the views
        // are.
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}
