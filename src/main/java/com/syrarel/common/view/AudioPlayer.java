/*
 * Plays one audio source inside a compound view: an http URL is streamed through an asynchronously
 * prepared MediaPlayer, and a local path is opened through a file descriptor and prepared
 * synchronously. Clicks on the play button (controller style) or the control image (normal style)
 * move through three states: playing pauses, paused resumes, and idle resets and loads. Before
 * playing, it broadcasts MEDIA_PAUSE through the shared DataBaseObservable and then registers
 * itself, so other players pause and this one still hears later pause or stop broadcasts. In
 * controller style, a one-second Timer posts to a main-looper Handler that refreshes the
 * remaining-time label and the progress bar.
 */
package com.syrarel.common.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.mivatro.chatlib.utils.MediaUtil;
import com.mivatro.uilib.utils.AnimationUtils;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PlayerState;
import com.syrarel.core.event.DataBaseObservable;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.AudioPlayerLayoutBinding;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.ViewUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频播放控制类
 */
public class AudioPlayer extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Observer, MediaUtil.EventListener {


    /**
     * Holds every child view; the listener classes in this package read it directly, along with
     * style and mPlayerTimer, which is why these fields are package-private.
     */
    AudioPlayerLayoutBinding audioPlayerLayoutBinding;
    public static int StyleController = 1;
    public static int StyleNormal = 2;
    /**
     * Compared with == against StyleController and StyleNormal; any other value makes every
     * style-specific branch do nothing.
     */
    int style = StyleController;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so onProgressChanged can
     * tell a drag from updateAudioPlayTime's own setProgress calls.
     */
    boolean touch;
    boolean playerIsPlaying;
    /**
     * Created lazily by initPlayer on a click, and released and set to null by stopAudio, so the
     * next click builds a fresh player.
     */
    private MediaPlayer player;
    /**
     * Every use is guarded by a null check, so while this is null the seek-bar callbacks and the
     * second-player branches of pauseAudio and stopAudio do nothing.
     */
    private PLMediaPlayer plMediaPlayer;
    /**
     * Bound to the main looper so that progress refreshes triggered from the Timer's background
     * thread touch views on the UI thread.
     */
    private Handler handler;
    /**
     * Non-null while controller-style progress updates are scheduled; each completion, pause and
     * stop path cancels it and sets it to null.
     */
    Timer mPlayerTimer;
    /**
     * Set after a pause so the next click resumes with start() instead of resetting and reloading
     * the source.
     */
    private boolean pause;
    private String mAudioUrl;

    public AudioPlayer(Context context) {
        this(context, null);
    }

    public AudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }


    /**
     * The seek bar starts disabled, and every stop path disables it again.
     */
    private void setupView() {
        audioPlayerLayoutBinding = DataBindingUtil.inflate(
                ViewUtil.getInflater(getContext()),
                R.layout.audio_player_layout,
                this, true);
        audioPlayerLayoutBinding.playImg.setOnClickListener(this);
        audioPlayerLayoutBinding.audioProgress.setEnabled(false);
        audioPlayerLayoutBinding.audioProgress.setOnSeekBarChangeListener(this);
    }

    /**
     * Runs at the start of every click, so a player released by stopAudio is rebuilt with the same
     * three listeners.
     */
    private void initPlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Controller style goes back to its idle look: the timer stops, the label
                    // shows "--:--" and the bar is zeroed. Normal style only swaps its icon back
                    // to play.
                    if (style == StyleController) {
                        audioPlayerLayoutBinding.playImg.setSelected(false);
                        if (mPlayerTimer != null) {
                            mPlayerTimer.cancel();
                            mPlayerTimer = null;
                        }
                        audioPlayerLayoutBinding.audioPlayTime.setText("--:--");
                        audioPlayerLayoutBinding.audioProgress.setEnabled(false);
                        audioPlayerLayoutBinding.audioProgress.setProgress(0);
                    } else if (style == StyleNormal) {
                        audioPlayerLayoutBinding.audioPlayCtlImg.setImageResource(R.drawable.option_play);
                    }
                }
            });

            // Reached after prepareAsync on the http path; the UI switches from spinner to time
            // label before playback starts.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playUpdateView();
                    mp.start();
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    LogUtil.err("onError==" + what + " extra==" + extra);
                    if (style == StyleController) {
                        audioPlayerLayoutBinding.audioPlayTime.setVisibility(View.VISIBLE);
                        audioPlayerLayoutBinding.audioPlayLoadingImg.setVisibility(View.GONE);
                        audioPlayerLayoutBinding.audioPlayLoadingImg.clearAnimation();
                        audioPlayerLayoutBinding.playImg.setSelected(false);
                    } else if (style == StyleNormal) {
                        audioPlayerLayoutBinding.audioPlayCtlImg.setImageResource(R.drawable.option_play);
                    }
                    // Returning false tells MediaPlayer the error was not handled, which makes it
                    // also invoke the completion listener above.
                    return false;
                }
            });
        }
    }


    /**
     * Does nothing in normal style. Otherwise it replaces the spinner with the time label and
     * schedules a refresh every second, with the first tick 1000 ms after the call.
     */
    final void playUpdateView() {
        if (style != StyleController) {
            return;
        }
        if (handler == null)
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    updateAudioPlayTime();
                }
            };
        audioPlayerLayoutBinding.audioPlayLoadingImg.setVisibility(View.GONE);
        audioPlayerLayoutBinding.audioPlayLoadingImg.clearAnimation();
        audioPlayerLayoutBinding.audioPlayTime.setVisibility(View.VISIBLE);
        // Refreshes once immediately so the label is not stale during the first second before the
        // timer fires.
        updateAudioPlayTime();
        mPlayerTimer = new Timer();
        mPlayerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 1000, 1000);
    }

    /**
     * Example: duration 185000 ms and position 60000 ms give (125000)/1000 = 125 s, shown as
     * "-2:05"; progress is 60/185 = 0.324, so 32. A duration under one second makes totalSeconds
     * 0, and 0/0 gives NaN, which the int cast turns into 0.
     */
    private void updateAudioPlayTime() {
        if (null != player) {
            long seconds = (player.getDuration() - player.getCurrentPosition()) / 1000;
            int munites = (int) (seconds / 60);
            int second = (int) (seconds % 60);
            audioPlayerLayoutBinding.audioPlayTime.setText(String.format("-%d:%02d", munites,
                    second));
            long currentSeconds = player.getCurrentPosition() / 1000;
            long totalSeconds = player.getDuration() / 1000;
            int playProgress = (int) (((double) currentSeconds / (double) totalSeconds) * 100);
            audioPlayerLayoutBinding.audioProgress.setProgress(playProgress);
        }
    }

    //支持的格式 本地文件、网络连接
    public void setAudio(String audio) {
        // Only stores the value; it is read on the next click in the idle state. A paused player
        // resumes its old source instead.
        this.mAudioUrl = audio;
    }

    /**
     * Shows one layout group and hides the other. Normal style's control image gets its click
     * listener only here, so its clicks do nothing until setStyle(StyleNormal) is called.
     */
    public void setStyle(int style) {
        this.style = style;
        if (style == StyleController) {
            audioPlayerLayoutBinding.audioPlayerStyleNormal.setVisibility(GONE);
            audioPlayerLayoutBinding.audioPlayerStyleController.setVisibility(VISIBLE);
        } else if (style == StyleNormal) {
            audioPlayerLayoutBinding.audioPlayerStyleController.setVisibility(GONE);
            audioPlayerLayoutBinding.audioPlayerStyleNormal.setVisibility(VISIBLE);
            audioPlayerLayoutBinding.audioPlayCtlImg.setOnClickListener(this);

        }
    }


    @Override
    public void onClick(View v) {
        // Ensures player is non-null before either button branch reads isPlaying().
        initPlayer();
        if (v == audioPlayerLayoutBinding.playImg) {
            // Pausing unregisters this view, so broadcasts that arrive while it is paused no
            // longer reach pauseAudio or stopAudio.
            if (player.isPlaying()) {
                v.setSelected(false);
                if (mPlayerTimer != null) {
                    mPlayerTimer.cancel();
                    mPlayerTimer = null;
                }
                audioPlayerLayoutBinding.audioProgress.setEnabled(false);
                DataBaseObservable.dataBaseObservable().deleteObserver(this);
                pause = true;
                player.pause();
            } else if (pause) {
                // The broadcast goes out before addObserver, so this view does not pause itself in
                // response.
                DataBaseObservable.dataBaseObservable().notifyObservers(DataBaseObservable.MEDIA_PAUSE);
                DataBaseObservable.dataBaseObservable().addObserver(this);
                playUpdateView();
                v.setSelected(true);

                player.start();
                pause = false;
            } else {
                DataBaseObservable.dataBaseObservable().notifyObservers(DataBaseObservable.MEDIA_PAUSE);
                v.setSelected(true);
                audioPlayerLayoutBinding.audioPlayTime.setVisibility(GONE);
                audioPlayerLayoutBinding.audioPlayLoadingImg.setVisibility(VISIBLE);
                AnimationUtils.startRotateAnimation(audioPlayerLayoutBinding.audioPlayLoadingImg);
                DataBaseObservable.dataBaseObservable().addObserver(this);
                try {
                    if (mAudioUrl.startsWith("http")) {
                        player.reset();
                        player.setDataSource(mAudioUrl);
                        player.prepareAsync();
                    } else {
                        player.reset();
                        setLocalDataSource(mAudioUrl);
                        player.prepare();
                        player.start();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    onError();
                    DataBaseObservable.dataBaseObservable().deleteObserver(this);
                }
                LogUtil.err("=======prepareAsync========");
            }
        } else if (v == audioPlayerLayoutBinding.audioPlayCtlImg) {
            if (player.isPlaying()) {
                v.setSelected(false);
                audioPlayerLayoutBinding.audioPlayCtlImg.setImageResource(R.drawable.option_play);
                DataBaseObservable.dataBaseObservable().deleteObserver(this);
                pause = true;
                player.pause();
            } else if (pause) {
                DataBaseObservable.dataBaseObservable().notifyObservers(DataBaseObservable.MEDIA_PAUSE);
                DataBaseObservable.dataBaseObservable().addObserver(this);
                playUpdateView();
                v.setSelected(true);
                audioPlayerLayoutBinding.audioPlayCtlImg.setImageResource(R.drawable.option_pause);
                player.start();
                pause = false;
            } else {
                DataBaseObservable.dataBaseObservable().notifyObservers(DataBaseObservable.MEDIA_PAUSE);
                DataBaseObservable.dataBaseObservable().addObserver(this);
                v.setSelected(true);
                audioPlayerLayoutBinding.audioPlayCtlImg.setImageResource(R.drawable.option_pause);
                try {
                    if (mAudioUrl.startsWith("http")) {
                        player.reset();
                        player.setDataSource(mAudioUrl);
                        player.prepareAsync();
                    } else {
                        player.reset();
                        setLocalDataSource(mAudioUrl);
                        player.prepare();
                        player.start();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    onError();
                    DataBaseObservable.dataBaseObservable().deleteObserver(this);
                }
                LogUtil.err("=======prepareAsync========");
            }
        }
    }

    /**
     * The descriptor is passed to the player and the stream is closed in finally, even if
     * setDataSource throws. MediaPlayer does not need the caller's descriptor once
     * setDataSource(FileDescriptor) returns.
     */
    private void setLocalDataSource(String path) throws IOException {
        FileInputStream in = new FileInputStream(new File(path));
        try {
            player.setDataSource(in.getFD());
        } finally {
            in.close();
        }
    }

    /**
     * True only for PREPARED, PREPARING, PLAYING, BUFFERING and RECONNECTING; every other state
     * reports false.
     */
    private boolean canStop() {
        PlayerState playerState = plMediaPlayer.getPlayerState();
        boolean stoppable;
        switch (playerState) {
            case PREPARED:
            case PREPARING:
            case PLAYING:
            case BUFFERING:
            case RECONNECTING:
                stoppable = true;
                break;
            default:
                stoppable = false;
                break;
        }
        return stoppable;
    }

    /**
     * Runs when another player broadcasts MEDIA_PAUSE. A playing player keeps its position and
     * sets pause, so the next click resumes. Otherwise the player is reset, which clears its data
     * source.
     */
    private void pauseAudio() {
        if (style == StyleController) {
            audioPlayerLayoutBinding.playImg.setSelected(false);
            audioPlayerLayoutBinding.audioProgress.setEnabled(false);
        } else if (style == StyleNormal) {
            audioPlayerLayoutBinding.audioPlayCtlImg.setImageResource(R.drawable.option_play);
        }
        DataBaseObservable.dataBaseObservable().deleteObserver(this);
        audioPlayerLayoutBinding.audioPlayLoadingImg.setVisibility(GONE);
        audioPlayerLayoutBinding.audioPlayLoadingImg.clearAnimation();
        if (player.isPlaying()) {
            player.pause();
            pause = true;
        } else {
            player.reset();
        }

        if (plMediaPlayer != null) {
            if (canStop()) {
                plMediaPlayer.pause();
            }
        }

        if (mPlayerTimer != null) {
            mPlayerTimer.cancel();
            mPlayerTimer = null;
        }
    }

    /**
     * Runs on a MEDIA_STOP broadcast. It releases the player and sets it to null, so the next
     * click goes through initPlayer and the idle branch again.
     */
    private void stopAudio() {
        DataBaseObservable.dataBaseObservable().deleteObserver(this);
        if (style == StyleController) {
            audioPlayerLayoutBinding.playImg.setSelected(false);
            audioPlayerLayoutBinding.audioProgress.setEnabled(false);
        } else if (style == StyleNormal) {
            audioPlayerLayoutBinding.audioPlayCtlImg.setImageResource(R.drawable.option_play);
        }
        if (player.isPlaying()) {
            pause = false;
        } else {
            player.reset();
        }
        player.stop();
        player.release();
        player = null;
        if (plMediaPlayer != null) {
            if (canStop()) {
                plMediaPlayer.stop();
                plMediaPlayer.release();
                plMediaPlayer = null;
            }
        }
        if (mPlayerTimer != null) {
            mPlayerTimer.cancel();
            mPlayerTimer = null;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        LogUtil.err("=======update========" + data);
        if (DataBaseObservable.MEDIA_PAUSE.equals(data)) {
            pauseAudio();
        } else if (DataBaseObservable.MEDIA_STOP.equals(data)) {
            stopAudio();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (plMediaPlayer != null) {
            if (touch) {
                long seekPosition = (long) ((progress / 100.0f) * plMediaPlayer.getDuration());
                player.seekTo(progress);
                player.start();
                pause = false;
            }
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (plMediaPlayer != null) {
            touch = true;
            if (player.isPlaying()) {
                player.pause();
                pause = true;
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        touch = false;
    }

    @Override
    public void onStop() {
        if (style == StyleController) {
            audioPlayerLayoutBinding.playImg.setSelected(false);
            if (mPlayerTimer != null) {
                mPlayerTimer.cancel();
                mPlayerTimer = null;
            }
            audioPlayerLayoutBinding.audioPlayTime.setText("--:--");
            audioPlayerLayoutBinding.audioProgress.setEnabled(false);
            audioPlayerLayoutBinding.audioProgress.setProgress(0);
        } else if (style == StyleNormal) {
            audioPlayerLayoutBinding.audioPlayCtlImg.setImageResource(R.drawable.option_play);
        }
    }

    @Override
    public void onPrepared() {
        playUpdateView();
        player.start();
    }

    @Override
    public void onError() {
        if (style == StyleController) {
            audioPlayerLayoutBinding.audioPlayTime.setVisibility(View.VISIBLE);
            audioPlayerLayoutBinding.audioPlayLoadingImg.setVisibility(View.GONE);
            audioPlayerLayoutBinding.audioPlayLoadingImg.clearAnimation();
            audioPlayerLayoutBinding.playImg.setSelected(false);
        } else if (style == StyleNormal) {
            audioPlayerLayoutBinding.audioPlayCtlImg.setImageResource(R.drawable.option_play);
        }
    }
}
