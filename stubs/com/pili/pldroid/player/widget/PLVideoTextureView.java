// Stand-in for PLDroidPlayer's PLVideoTextureView (native player, not served): a FrameLayout
// holding a SurfaceView and a stand-in PLMediaPlayer (android.media.MediaPlayer). setVideoPath
// prepares a new player; start() plays it as soon as it is prepared, from the position a seekTo
// before that asked for.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PlayerState;

import java.io.IOException;

public class PLVideoTextureView extends FrameLayout implements SurfaceHolder.Callback {
    private AVOptions mAVOptions;
    private PLMediaPlayer mPlayer;
    private SurfaceHolder mHolder;
    private boolean mStartWhenPrepared;
    private long mSeekWhenPrepared;
    private PLMediaPlayer.OnInfoListener mOnInfoListener;
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener;
    private PLMediaPlayer.OnErrorListener mOnErrorListener;

    public PLVideoTextureView(Context context) {
        super(context);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAVOptions(AVOptions options) {
        mAVOptions = options;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setVideoPath(String path) {
        stopPlayback();
        mPlayer = new PLMediaPlayer(getContext(), mAVOptions);
        mPlayer.setOnInfoListener(mOnInfoListener);
        mPlayer.setOnCompletionListener(mOnCompletionListener);
        mPlayer.setOnErrorListener(mOnErrorListener);
        mPlayer.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(PLMediaPlayer mp, int preparedTime) {
                if (mSeekWhenPrepared > 0) {
                    mp.seekTo(mSeekWhenPrepared);
                }
                if (mStartWhenPrepared) {
                    mp.start();
                }
            }
        });
        if (mHolder != null) {
            mPlayer.setDisplay(mHolder);
        }
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mPlayer, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    public void start() {
        mStartWhenPrepared = true;
        if (mPlayer != null && (mPlayer.getPlayerState() == PlayerState.PREPARED
                || mPlayer.getPlayerState() == PlayerState.PAUSED)) {
            mPlayer.start();
        }
    }

    public void seekTo(long position) {
        if (mPlayer != null && (mPlayer.getPlayerState() == PlayerState.PREPARED
                || mPlayer.getPlayerState() == PlayerState.PLAYING
                || mPlayer.getPlayerState() == PlayerState.PAUSED)) {
            mPlayer.seekTo(position);
        } else {
            mSeekWhenPrepared = position;
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void stopPlayback() {
        mStartWhenPrepared = false;
        mSeekWhenPrepared = 0;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    /**
     * Size changes are ignored, so the video fills the SurfaceView whatever its shape, unlike
     * PLVideoTextureView, which fits the picture to the display aspect ratio it is given.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }
}
