// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (ijkplayer-based, not served): the base
// stand-in player with plain controls (back, play/pause, seek bar, fullscreen), the callback, and a
// full window made by moving this view into the Activity's content view until backFromWindowFull.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {
    private static StandardGSYVideoPlayer sFullWindowPlayer;
    private final TextView mBackButton;
    private final TextView mStartButton;
    private final TextView mFullscreenButton;
    private final SeekBar mProgressBar;
    private Activity mFullActivity;
    private ViewGroup mNormalParent;
    private int mNormalIndex;
    private ViewGroup.LayoutParams mNormalParams;
    private boolean mHideActionBar;
    private boolean mHideStatusBar;

    private final Runnable mProgressTicker = new Runnable() {
        @Override
        public void run() {
            int duration = getDuration();
            mProgressBar.setProgress(duration > 0 ? (int) (100L * getCurrentPositionWhenPlaying() / duration) : 0);
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                postDelayed(this, 1000);
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackButton = button(context, "返回");
        addView(mBackButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        mStartButton = button(context, "播放");
        mProgressBar = new SeekBar(context);
        mFullscreenButton = button(context, "全屏");
        bar.addView(mStartButton);
        bar.addView(mProgressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mFullscreenButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int duration = getDuration();
                if (duration > 0) {
                    player().seekTo((int) ((long) duration * seekBar.getProgress() / 100));
                }
            }
        });
    }

    private static TextView button(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0x80000000);
        button.setPadding(24, 16, 24, 16);
        return button;
    }

    @Override
    protected void setState(int state) {
        super.setState(state);
        removeCallbacks(mProgressTicker);
        post(mProgressTicker);
        mStartButton.setText(state == CURRENT_STATE_PREPAREING ? "加载中"
                : state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PLAYING_BUFFERING_START ? "暂停" : "播放");
    }

    private void clickStart() {
        String url = mUrl;
        boolean full = mFullActivity != null;
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_AUTO_COMPLETE:
                if (mCallBack != null) {
                    mCallBack.onClickStartIcon(url, mTitle);
                }
                startVideo();
                break;
            case CURRENT_STATE_ERROR:
                if (mCallBack != null) {
                    mCallBack.onClickStartError(url, mTitle);
                }
                startVideo();
                break;
            case CURRENT_STATE_PLAYING:
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                onVideoPause();
                if (mCallBack != null) {
                    if (full) {
                        mCallBack.onClickStopFullscreen(url, mTitle);
                    } else {
                        mCallBack.onClickStop(url, mTitle);
                    }
                }
                break;
            case CURRENT_STATE_PAUSE:
                player().start();
                setState(CURRENT_STATE_PLAYING);
                if (mCallBack != null) {
                    if (full) {
                        mCallBack.onClickResumeFullscreen(url, mTitle);
                    } else {
                        mCallBack.onClickResume(url, mTitle);
                    }
                }
                break;
        }
    }

    public View getBackButton() {
        return mBackButton;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        mCallBack = callBack;
    }

    public void unableTouchProgress() {
        mProgressBar.setEnabled(false);
    }

    public void enableTouchProgress() {
        mProgressBar.setEnabled(true);
    }

    /**
     * This returns this same view while it fills the window, whereas in GSYVideoPlayer
     * startWindowFullscreen builds a separate player for the full window and this returns that
     * other instance.
     */
    public GSYVideoPlayer getFullWindowPlayer() {
        return mFullActivity != null ? this : null;
    }

    /** Moves this player over the whole content view; called again while there, it leaves it. */
    public void startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (mFullActivity != null) {
            quitFullscreen();
            return;
        }
        Activity activity = (Activity) context;
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        mNormalParent = (ViewGroup) getParent();
        if (mNormalParent != null) {
            mNormalIndex = mNormalParent.indexOfChild(this);
            mNormalParams = getLayoutParams();
            mNormalParent.removeView(this);
        }
        content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mHideActionBar = actionBar && activity instanceof AppCompatActivity
                && ((AppCompatActivity) activity).getSupportActionBar() != null;
        if (mHideActionBar) {
            ((AppCompatActivity) activity).getSupportActionBar().hide();
        }
        mHideStatusBar = statusBar;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mFullActivity = activity;
        sFullWindowPlayer = this;
        mFullscreenButton.setText("退出全屏");
        if (mCallBack != null) {
            mCallBack.onEnterFullscreen(mUrl, mTitle);
        }
    }

    private void quitFullscreen() {
        Activity activity = mFullActivity;
        ((ViewGroup) getParent()).removeView(this);
        if (mNormalParent != null) {
            mNormalParent.addView(this, mNormalIndex, mNormalParams);
        }
        if (mHideActionBar) {
            ((AppCompatActivity) activity).getSupportActionBar().show();
        }
        if (mHideStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mFullActivity = null;
        mNormalParent = null;
        sFullWindowPlayer = null;
        mFullscreenButton.setText("全屏");
        if (mCallBack != null) {
            mCallBack.onQuitFullscreen(mUrl, mTitle);
        }
    }

    /** Leaves the full window shown in this Activity, if any; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        if (sFullWindowPlayer != null && sFullWindowPlayer.mFullActivity == context) {
            sFullWindowPlayer.quitFullscreen();
            return true;
        }
        return false;
    }
}
