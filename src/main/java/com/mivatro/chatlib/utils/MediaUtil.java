/*
 * Owns one MediaPlayer for the whole process and forwards its prepared, completion and error
 * callbacks to a single EventListener, which may be null. play only resets the player and prepares
 * it asynchronously; nothing plays until the listener calls start on getPlayer. Setting a listener
 * replaces the previous one, so only the latest caller hears events.
 */
package com.mivatro.chatlib.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 全局共用的一个音频播放器。准备好后通知 EventListener.onPrepared，由监听者开始播放；停止、播完时
 * 通知 onStop，出错时通知 onError。
 */
public class MediaUtil implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    public interface EventListener {
        void onStop();

        void onPrepared();

        void onError();
    }

    private static MediaUtil instance;

    private final MediaPlayer player = new MediaPlayer();
    private EventListener eventListener;

    private MediaUtil() {
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
    }

    public static synchronized MediaUtil getInstance() {
        if (instance == null) {
            instance = new MediaUtil();
        }
        return instance;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * 停下正在放的，异步准备 path（本地路径或网址）。
     */
    public void play(String path) {
        try {
            // reset must come before setDataSource, because the player accepts a new source only
            // in the idle state. A bad path or a wrong player state lands in the catch and reaches
            // onError.
            player.reset();
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            LoggerUtil.error(e);
            if (eventListener != null) {
                eventListener.onError();
            }
        }
    }

    public void stop() {
        if (player.isPlaying()) {
            player.stop();
        }
        // Reset after stop also returns a player that is still preparing to idle. onStop is sent
        // even when nothing was playing.
        player.reset();
        if (eventListener != null) {
            eventListener.onStop();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (eventListener != null) {
            eventListener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (eventListener != null) {
            eventListener.onStop();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LoggerUtil.error("MediaUtil error what=" + what + " extra=" + extra);
        if (eventListener != null) {
            eventListener.onError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }
}
