// Stand-in for GSYVideoPlayer's GSYVideoManager (ijkplayer-based, not served): holds the one
// android.media.MediaPlayer that the player views share and the view that is using it. It plays
// without a proxy cache, so there is no cache to clear.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager {
    private static GSYVideoManager sInstance;
    private MediaPlayer mMediaPlayer;
    private GSYVideoPlayer mListener;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    public MediaPlayer getMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        return mMediaPlayer;
    }

    public GSYVideoPlayer listener() {
        return mListener;
    }

    public void setListener(GSYVideoPlayer listener) {
        mListener = listener;
    }

    public static void onPause() {
        if (instance().mListener != null) {
            instance().mListener.onVideoPause();
        }
    }

    public static void clearAllDefaultCache(Context context) {
        // Nothing is cached: the stand-in streams and reads files directly.
    }
}
