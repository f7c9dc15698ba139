/*
 * Adds nothing to StandardGSYVideoPlayer. The second constructor is the one used when the player
 * is inflated from XML.
 */
package com.mivatro.videoplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 课程与练习中使用的视频播放器。
 */
public class SampleVideo extends StandardGSYVideoPlayer {

    public SampleVideo(Context context) {
        super(context);
    }

    public SampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
