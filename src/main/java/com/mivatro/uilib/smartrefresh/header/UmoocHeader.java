/*
 * Pull-down refresh header that swaps between two child views. While the header is dragged, a
 * progress view fills in proportion to the drag. On release, a spinning image replaces the
 * progress view and keeps spinning until the RefreshReleased state. The refresh layout drives the
 * header through onMoving, onReleased, onStateChanged and onFinish. The None and PullDownToRefresh
 * states put the progress view back and stop the spinner.
 */
package com.mivatro.uilib.smartrefresh.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.mivatro.uilib.R;
import com.mivatro.uilib.pulltorefreshlib.RefreshAnimView;
import com.mivatro.uilib.smartrefresh.api.RefreshHeader;
import com.mivatro.uilib.smartrefresh.api.RefreshLayout;
import com.mivatro.uilib.smartrefresh.constant.RefreshState;
import com.mivatro.uilib.smartrefresh.internal.InternalAbstract;
import com.mivatro.uilib.utils.AnimationUtils;

public class UmoocHeader extends InternalAbstract implements RefreshHeader {

    /**
     * Value onFinish hands back to the layout for every finish, whether or not the refresh
     * succeeded; protected so subclasses can change it.
     */
    protected int mFinishDuration = 300;
    private RotateAnimation mFlipAnimation;
    private RotateAnimation mReverseFlipAnimation;
    private ImageView mRunningView;
    private RefreshAnimView mRefreshAnimView;
    /**
     * Duration of both flip rotations, read only in buildAnimation, so changing it after
     * construction does not alter the built animations.
     */
    private int mRotateAniTime = 150;

    public UmoocHeader(Context context) {
        this(context, null);
    }

    public UmoocHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UmoocHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as parent makes the layout's views children of the header, so the
        // two lookups below find them; a missing id leaves a null field that later calls
        // dereference.
        LayoutInflater.from(context).inflate(R.layout.umooc_header_layout, this);
        mRunningView = (ImageView) findViewById(R.id.refreshImageView);
        mRefreshAnimView = (RefreshAnimView) findViewById(R.id.refreshAnimView);
        buildAnimation();
    }

    /**
     * Builds two 180-degree rotations about the view's centre, one from 0 to -180 and one back to
     * 0; fillAfter keeps each at its end angle once it stops.
     */
    private void buildAnimation() {
        mFlipAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(mRotateAniTime);
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(mRotateAniTime);
        mReverseFlipAnimation.setFillAfter(true);
    }

    /**
     * Static helper returning the system LayoutInflater for a context; the constructor uses
     * LayoutInflater.from instead.
     */
    public static LayoutInflater getInflater(Context context) {
        return (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns to the drag state: progress view shown, spinner hidden with its animation both
     * stopped and cleared so it starts afresh on the next release.
     */
    private void resetView() {
        mRefreshAnimView.setVisibility(VISIBLE);
        mRunningView.setVisibility(INVISIBLE);
        AnimationUtils.stopAnimation(mRunningView);
        AnimationUtils.clearnAnimation(mRunningView);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i("gifDrawable","======onDetachedFromWindow========");
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int headHeight, int extendHeight) {
        Log.i("gifDrawable","======onStartAnimator========");
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int headHeight, int extendHeight) {
        super.onReleased(layout, headHeight, extendHeight);
        // Swaps to the spinner, which keeps turning through Refreshing until RefreshReleased hides
        // it again.
        mRefreshAnimView.setVisibility(View.INVISIBLE);
        mRunningView.setVisibility(View.VISIBLE);
        AnimationUtils.startAnimation(mRunningView);
        Log.i("gifDrawable","======onReleased========");

    }

    /**
     * The success flag is ignored, so a failed refresh finishes over the same duration as a
     * successful one.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return mFinishDuration;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headHeight, int extendHeight) {
        super.onMoving(isDragging, percent, offset, headHeight, extendHeight);
        // Dragging past the header height gives a percent above 1; the progress view then stays
        // full at 1.
        mRefreshAnimView.setCurrentProgress(Math.min(percent, 1.0f));
        // Forces a redraw so the new progress shows on each drag step.
        mRefreshAnimView.invalidate();
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only newState decides the display; oldState is not read.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                resetView();
                Log.i("gifDrawable","======PullDownToRefresh========");
                break;
            // Refreshing keeps the spinning image started on release.
            case Refreshing:
                Log.i("gifDrawable","======Refreshing========");
                break;
            // Unlike resetView, this stops the spinner without clearing its animation; the clear
            // comes with the next None or PullDownToRefresh.
            case RefreshReleased:
                mRefreshAnimView.setVisibility(View.VISIBLE);
                mRunningView.setVisibility(View.INVISIBLE);
                AnimationUtils.stopAnimation(mRunningView);
                Log.i("gifDrawable","======RefreshReleased========");
                break;

            // ReleaseToRefresh, ReleaseToTwoLevel and Loading change nothing on screen and only
            // log.
            case ReleaseToRefresh:
                Log.i("gifDrawable","======ReleaseToRefresh========");
                break;

            case ReleaseToTwoLevel:
                Log.i("gifDrawable","======ReleaseToTwoLevel========");
                break;
            case Loading:
                Log.i("gifDrawable","=====Loading========");
                break;

            default:
                break;
        }
    }
}
