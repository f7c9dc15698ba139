// Stand-in for GSYVideoPlayer's OrientationUtils (not served): turns the Activity's requested
// orientation between portrait and landscape on click while enabled (the default), and back to
// portrait on leaving fullscreen. It follows no sensor.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class OrientationUtils {
    private final Activity mActivity;
    private boolean mEnable = true;
    private boolean mLandscape;

    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
        mActivity = activity;
    }

    private void setLandscape(boolean landscape) {
        mLandscape = landscape;
        mActivity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void resolveByClick() {
        if (mEnable) {
            setLandscape(!mLandscape);
        }
    }

    // It follows no sensor, so there is no listener to release.
    public void releaseListener() {
    }

    public void backToProtVideo() {
        if (mLandscape) {
            setLandscape(false);
        }
    }
}
