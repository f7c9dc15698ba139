/*
 * Moves the header between two looks: idle, where the ring shows how far the user has pulled, and
 * busy, where the image animates. The constructor builds the header and hands it to the parent
 * frame, then puts it in the idle look. onUIRefreshBegin and onUIReset mirror each other, so each
 * one undoes the other's visibility and animation.
 */
package com.mivatro.uilib.pulltorefreshlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivatro.uilib.R;
import com.mivatro.uilib.utils.AnimationUtils;

/**
 * PtrFrameLayout with the app's header (umooc_header_layout): the progress view fills while the
 * user pulls, and the running image animates while the refresh runs.
 */
public class UmoocHeadFrameLayout extends PtrFrameLayout {

    private RefreshAnimView mRefreshAnimView;
    private ImageView mRunningView;

    public UmoocHeadFrameLayout(Context context) {
        this(context, null);
    }

    public UmoocHeadFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout header = new RelativeLayout(context);
        // The layout is inflated into a plain RelativeLayout wrapper. The unchecked casts below
        // need the layout to hold those two ids with those view types.
        LayoutInflater.from(context).inflate(R.layout.umooc_header_layout, header);
        mRunningView = (ImageView) header.findViewById(R.id.refreshImageView);
        mRefreshAnimView = (RefreshAnimView) header.findViewById(R.id.refreshAnimView);
        setHeaderView(header);
        // Without this call the header would first show in whatever state the inflated XML gives
        // it, not in the idle look.
        onUIReset();
    }

    @Override
    protected void onPositionChange(float percent) {
        // Past the full header height the progress view stays full at 1.
        mRefreshAnimView.setCurrentProgress(Math.min(percent, 1.0f));
        // setCurrentProgress only stores the value, so this invalidate is what redraws the ring.
        mRefreshAnimView.invalidate();
    }

    @Override
    protected void onUIRefreshBegin() {
        mRefreshAnimView.setVisibility(INVISIBLE);
        mRunningView.setVisibility(VISIBLE);
        AnimationUtils.startAnimation(mRunningView);
    }

    @Override
    protected void onUIReset() {
        mRefreshAnimView.setVisibility(VISIBLE);
        mRunningView.setVisibility(INVISIBLE);
        // stopAnimation leaves a cancelled rotation or the current frame in place. clearnAnimation
        // then detaches the view animation, so the next refresh starts from the unturned image.
        AnimationUtils.stopAnimation(mRunningView);
        AnimationUtils.clearnAnimation(mRunningView);
    }
}
