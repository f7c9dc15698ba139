// Stand-in for GSYVideoPlayer's GSYVideoPlayer base view (ijkplayer-based, not served): a
// FrameLayout around a SurfaceView that plays its url through the MediaPlayer shared by
// GSYVideoManager (one view plays at a time) and keeps GSY's state numbers.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

import java.io.IOException;

public class GSYVideoPlayer extends FrameLayout implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected volatile int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle;
    protected long mSeekOnStart;
    protected StandardVideoAllCallBack mCallBack;
    private SurfaceHolder mHolder;

    public GSYVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected void setState(int state) {
        mCurrentState = state;
    }

    protected boolean isCurrent() {
        return GSYVideoManager.instance().listener() == this;
    }

    protected MediaPlayer player() {
        return GSYVideoManager.instance().getMediaPlayer();
    }

    /**
     * cacheWithPlay is ignored and the url is always read directly, unlike GSYVideoPlayer, which
     * with true plays through its proxy cache and stores the video as it plays.
     */
    public void setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        setState(CURRENT_STATE_NORMAL);
    }

    public void setSeekOnStart(long msec) {
        mSeekOnStart = msec;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public int getDuration() {
        boolean prepared = mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE;
        return prepared && isCurrent() ? player().getDuration() : 0;
    }

    public int getCurrentPositionWhenPlaying() {
        boolean started = mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START;
        return started && isCurrent() ? player().getCurrentPosition() : 0;
    }

    /** Takes the shared player over (the view that had it goes back to normal) and prepares the url. */
    public void startVideo() {
        GSYVideoPlayer previous = GSYVideoManager.instance().listener();
        if (previous != null && previous != this) {
            previous.setState(CURRENT_STATE_NORMAL);
        }
        GSYVideoManager.instance().setListener(this);
        MediaPlayer mp = player();
        mp.reset();
        mp.setOnPreparedListener(this);
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(this);
        mp.setOnInfoListener(this);
        mp.setDisplay(mHolder);
        setState(CURRENT_STATE_PREPAREING);
        try {
            mp.setDataSource(mUrl);
            mp.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            onError(mp, MediaPlayer.MEDIA_ERROR_IO, 0);
        }
    }

    /** Halts playback but keeps the position and duration readable; a preparation is dropped. */
    public void stopVideo() {
        if (mCurrentState == CURRENT_STATE_PREPAREING && isCurrent()) {
            player().reset();
            setState(CURRENT_STATE_NORMAL);
        } else {
            onVideoPause();
        }
    }

    public void onVideoPause() {
        if ((mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)
                && isCurrent()) {
            player().pause();
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public static void releaseAllVideos() {
        GSYVideoPlayer current = GSYVideoManager.instance().listener();
        if (current != null) {
            GSYVideoManager.instance().getMediaPlayer().reset();
            GSYVideoManager.instance().setListener(null);
            current.setState(CURRENT_STATE_NORMAL);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mSeekOnStart > 0) {
            mp.seekTo((int) mSeekOnStart);
            mSeekOnStart = 0;
        }
        mp.start();
        setState(CURRENT_STATE_PLAYING);
        if (mCallBack != null) {
            mCallBack.onPrepared(mUrl, mTitle);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(CURRENT_STATE_AUTO_COMPLETE);
        if (mCallBack != null) {
            mCallBack.onAutoComplete(mUrl, mTitle);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        setState(CURRENT_STATE_ERROR);
        if (mCallBack != null) {
            mCallBack.onPlayError(mUrl, mTitle);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setState(CURRENT_STATE_PLAYING);
        }
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (isCurrent()) {
            player().setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        if (isCurrent()) {
            player().setDisplay(null);
        }
    }
}
