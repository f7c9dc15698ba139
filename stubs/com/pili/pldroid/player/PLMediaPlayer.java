// Stand-in for PLDroidPlayer's PLMediaPlayer (native player, not served): plays through
// android.media.MediaPlayer, keeps a PlayerState and hands the platform callbacks on with
// PLMediaPlayer-typed arguments. The "timeout" option (ms) ends a preparation that takes too long
// with an error.
package com.pili.pldroid.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

public class PLMediaPlayer {
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START;
    public static final int MEDIA_INFO_BUFFERING_START = MediaPlayer.MEDIA_INFO_BUFFERING_START;
    public static final int MEDIA_INFO_BUFFERING_END = MediaPlayer.MEDIA_INFO_BUFFERING_END;

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp, int preparedTime);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    private final MediaPlayer mPlayer = new MediaPlayer();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTimeout;
    private volatile PlayerState mState = PlayerState.IDLE;
    private String mDataSource;
    private long mPrepareStart;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;

    private final Runnable mTimeoutCheck = new Runnable() {
        @Override
        public void run() {
            if (mState == PlayerState.PREPARING) {
                mPlayer.reset();
                error(MediaPlayer.MEDIA_ERROR_TIMED_OUT);
            }
        }
    };

    public PLMediaPlayer(Context context, AVOptions options) {
        mTimeout = options != null ? options.getInteger("timeout", 0) : 0;
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mHandler.removeCallbacks(mTimeoutCheck);
                mState = PlayerState.PREPARED;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(PLMediaPlayer.this,
                            (int) (System.currentTimeMillis() - mPrepareStart));
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mState != PlayerState.ERROR) {
                    mState = PlayerState.COMPLETED;
                }
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(PLMediaPlayer.this);
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mHandler.removeCallbacks(mTimeoutCheck);
                return error(what);
            }
        });
        mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MEDIA_INFO_BUFFERING_START) {
                    mState = PlayerState.BUFFERING;
                } else if (what == MEDIA_INFO_BUFFERING_END && mState == PlayerState.BUFFERING) {
                    mState = mp.isPlaying() ? PlayerState.PLAYING : PlayerState.PAUSED;
                }
                return mOnInfoListener != null && mOnInfoListener.onInfo(PLMediaPlayer.this, what, extra);
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(PLMediaPlayer.this, width, height);
                }
            }
        });
        mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(PLMediaPlayer.this, percent);
                }
            }
        });
    }

    /**
     * The errorCode handed on here is an android.media.MediaPlayer code (a preparation that runs
     * out of time gives MEDIA_ERROR_TIMED_OUT), not one of PLDroidPlayer's own error codes, so a
     * listener that tests for those codes will not match it.
     */
    private boolean error(int errorCode) {
        mState = PlayerState.ERROR;
        return mOnErrorListener != null && mOnErrorListener.onError(this, errorCode);
    }

    public void setDataSource(String path) throws IOException {
        mDataSource = path;
        mPlayer.setDataSource(path);
    }

    public String getDataSource() {
        return mDataSource;
    }

    public void setDisplay(SurfaceHolder holder) {
        mPlayer.setDisplay(holder);
    }

    public void setWakeMode(Context context, int mode) {
        mPlayer.setWakeMode(context, mode);
    }

    public void prepareAsync() {
        mState = PlayerState.PREPARING;
        mPrepareStart = System.currentTimeMillis();
        if (mTimeout > 0) {
            mHandler.postDelayed(mTimeoutCheck, mTimeout);
        }
        mPlayer.prepareAsync();
    }

    public void start() {
        mPlayer.start();
        mState = PlayerState.PLAYING;
    }

    public void pause() {
        mPlayer.pause();
        mState = PlayerState.PAUSED;
    }

    public void stop() {
        mHandler.removeCallbacks(mTimeoutCheck);
        mPlayer.stop();
        mState = PlayerState.IDLE;
    }

    public void reset() {
        mHandler.removeCallbacks(mTimeoutCheck);
        mPlayer.reset();
        mState = PlayerState.IDLE;
    }

    public void release() {
        mHandler.removeCallbacks(mTimeoutCheck);
        mPlayer.release();
        mState = PlayerState.IDLE;
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public void seekTo(long msec) {
        mPlayer.seekTo((int) msec);
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    /**
     * The state follows only the calls and platform callbacks above: RECONNECTING is never set,
     * since this player does not reconnect a dropped stream.
     */
    public PlayerState getPlayerState() {
        return mState;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }
}
