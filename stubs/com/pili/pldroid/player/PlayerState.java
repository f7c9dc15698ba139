// Stand-in for PLDroidPlayer's PlayerState (native player, not served): the states that the
// stand-in PLMediaPlayer passes through on android.media.MediaPlayer.
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE, PREPARING, PREPARED, PLAYING, BUFFERING, PAUSED, RECONNECTING, COMPLETED, ERROR
}
