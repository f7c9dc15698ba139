/*
 * Draws a play/pause button, seek bar, time labels and orientation buttons over a PLMediaPlayer
 * and keeps them in step with playback. initView must run first, because it inflates the layout,
 * finds every child view and starts a Timer. While the player is playing, that Timer posts to
 * handleProgress once a second, and the handler moves the seek bar and updates the time labels.
 * Taps on the play area go first to the owning VideoPlayerView, and then this view updates its own
 * icons. A seek bar drag is converted to a millisecond position and applied when the touch ends.
 */
package com.syrarel.umooc.player.videoPlayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.PLMediaPlayer;
import com.syrarel.umooc.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能描述:自定义播放视频控制器
 */
public class MyVideoController extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

    private ImageView back_img;
    private ImageView play_img;
    private ImageView full_screen_img;

    private SeekBar seekbar;

    private PLMediaPlayer player;
    private TextView tvPlayTime;
    private TextView tvTotalTime;
    private RelativeLayout control_rela;
    private RelativeLayout play_rela;
    private VideoPlayerView playerView;

    private Context mContext;

    public MyVideoController(Context context) {
        super(context);
    }

    public MyVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TimerTask mTimerTask;
    /**
     * One Timer serves the view's whole life; release cancels it, and a cancelled java.util.Timer
     * cannot schedule again.
     */
    private Timer mTimer = new Timer();
    /**
     * When false, onStopTrackingTouch allows seeking backwards only.
     */
    private boolean drag = true;

    //格式化时间显示
    private String formatTime(long time) {

        // Example: 125000 ms gives 2 minutes and 5 seconds, "02:05". There is no hours field, so
        // 3725000 ms shows "62:05".
        int minutes = (int) (time / 1000 / 60);
        int seconds = (int) (time / 1000 % 60);
        String m;
        String s;

        if (minutes < 10) {
            m = "0" + minutes;
        } else {
            m = minutes + "";
        }

        if (seconds < 10) {
            s = "0" + seconds;
        } else {
            s = seconds + "";
        }
        return m + ":" + s;
    }

    /**
     * Drops queued progress messages so the views stop updating once the surface is gone; the
     * timer itself keeps running.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {

        Log.e("mediaPlayer", "surface destroyed");
        handleProgress.removeMessages(0);
        handleProgress.removeCallbacksAndMessages(null);
    }

    /**
     * 功能描述: 初始化控件处理数据
     */
    public void initView(final Context mContext, final VideoPlayerView playerView) {
        // Every method that touches the child views needs this to have run first. Calling it after
        // release throws, because the Timer is already cancelled.
        this.playerView = playerView;
        this.mContext = mContext;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this view, so the findViewById calls below only work after this line.
        inflater.inflate(R.layout.video_controller_layout, this);
        //创建定时任务
        startTimer();
        //每秒更新一次进度
        mTimer.schedule(mTimerTask, 0, 1000);
        //进度条
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(this);
        //播放暂停布局容器
        control_rela = (RelativeLayout) findViewById(R.id.control_rela);
        //返回
        back_img = (ImageView) findViewById(R.id.back_img);
        //全屏
        full_screen_img = (ImageView) findViewById(R.id.full_screen_img);
        //播放暂停
        play_img = (ImageView) findViewById(R.id.play_img);
        //已播放时间
        tvPlayTime = (TextView) findViewById(R.id.tvPlayTime);
        //视频总长度
        tvTotalTime = (TextView) findViewById(R.id.tvTotalTime);
        //播放暂停点击区域
        play_rela = (RelativeLayout) findViewById(R.id.play_rela);

        //返回按钮点击事件处理
        back_img.setOnClickListener(new OnClickListener() {
            // This default handler forces portrait; setBackBtnClickListener replaces it.
            @Override
            public void onClick(View v) {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        //全屏按钮点击事件处理
        full_screen_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //横竖屏切换判断
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    // Landscape shows the back button and the minimise icon, and portrait hides
                    // the back button and shows the fullscreen icon.
                    showBackButton(true);
                } else {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    showBackButton(false);
                }
            }
        });
        //视频播放布局点击事件处理
        play_rela.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing player counts as not playing, so a tap with no player starts playback
                // through playerView.
                if (player != null && player.isPlaying()) {
                    playerView.onClickPause(v);
                    pause();
                } else {
                    playerView.onClickPlay(v);
                    play();
                }
            }
        });
    }

    /**
     * 功能描述: 将播放控制器释放
     */
    public void release() {
        // Leaves the play icon showing with the controls hidden, and releases the player and drops
        // it so the timer task and handler skip their work.
        mTimer.cancel();
        mTimerTask = null;
        play_img.setImageResource(R.drawable.video_play);
        setVisibility(View.VISIBLE);
        if (player != null) {
            player.release();
            player = null;
        }
        control_rela.setVisibility(View.GONE);
        play_img.setVisibility(View.VISIBLE);
    }

    /**
     * 功能描述:设置返回按钮是否显示
     */
    public void showBackButton(boolean flag) {
        if (flag) {
            back_img.setVisibility(View.VISIBLE);
            full_screen_img.setImageResource(R.drawable.video_min);
        } else {
            back_img.setVisibility(View.GONE);
            full_screen_img.setImageResource(R.drawable.video_fullscreen);
        }
    }

    public void setBackBtnClickListener(OnClickListener listener) {
        back_img.setOnClickListener(listener);
    }

    public void pause() {
        play_img.setImageResource(R.drawable.video_play);
        control_rela.setVisibility(View.GONE);
        play_img.setVisibility(View.VISIBLE);
    }

    public void play() {
        // Does nothing while the player is already playing; a null player counts as not playing.
        if (player == null || !player.isPlaying()) {
            control_rela.setVisibility(View.VISIBLE);
            play_img.setVisibility(View.VISIBLE);
            startTimer();
            play_img.setImageResource(R.drawable.video_pause);
        }
    }

    public void buffering() {
        control_rela.setVisibility(View.GONE);
        play_img.setVisibility(View.GONE);
    }

    /**
     * Rewinds to the start and pauses, so the next play begins from zero.
     */
    public void end() {
        control_rela.setVisibility(View.GONE);
        play_img.setVisibility(View.VISIBLE);
        play_img.setImageResource(R.drawable.video_play);
        if (player != null) {
            player.seekTo(0);
            player.pause();
        }
    }

    public void startTimer() {

        // Runs on the Timer's own thread, so it only checks the player and leaves all view updates
        // to handleProgress.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (player != null) {
                    boolean isPlaying = false;

                    try {
                        isPlaying = player.isPlaying();
                    } catch (IllegalStateException e) {
                        player = null;
                    }

                    if (isPlaying) {
                        handleProgress.sendEmptyMessage(0);
                    }
                }
            }
        };
    }


    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs this view.
     */
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (player != null) {
                long position = player.getCurrentPosition();
                long duration = player.getDuration();

                // A position past the duration is treated as the end of the video and handed to
                // playerView.
                if (position > duration) {
                    if (playerView != null) {
                        playerView.completion();
                    }
                } else if (duration > 0) {
                    // Scales the position to the bar's range; for example, max 100, position 30000
                    // ms and duration 120000 ms give 25. The duration > 0 check keeps this
                    // division safe.
                    long pos = seekbar.getMax() * position / duration;
                    seekbar.setProgress((int) pos);
                    tvPlayTime.setText(formatTime(position));
                    tvTotalTime.setText(formatTime(duration));
                }

            }
        }
    };

    public void setDrag(boolean dr) {
        drag = dr;
    }


    public void setMediaPlayer(PLMediaPlayer pl) {
        player = pl;
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Target position in milliseconds, set by onProgressChanged and applied when the touch ends.
     */
    long progress;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (player != null) {
            // Reverses the handler's scaling: progress 25 on a bar of 100 with a duration of
            // 120000 ms gives 30000 ms. This also runs for changes made in code, because fromUser
            // is not checked.
            this.progress = progress * player.getDuration() / seekBar.getMax();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        if (player != null) {
            // With dragging off, a target ahead of the current position is ignored, so only
            // rewinding is possible.
            if (!drag) {
                long position = player.getCurrentPosition();
                if (progress > position)
                    return;
            }
            try {
                player.seekTo(progress);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
