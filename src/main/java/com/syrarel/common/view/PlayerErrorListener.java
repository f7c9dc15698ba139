/*
 * Returns an AudioPlayer to its idle controls when a PLMediaPlayer reports an error, after logging
 * the error code. Controller style hides and stops the loading spinner, shows the time label and
 * deselects the play button, while normal style restores the play icon. It reads the view's
 * package-private fields directly, so it must share AudioPlayer's package.
 */
package com.syrarel.common.view;

import android.view.View;

import com.pili.pldroid.player.PLMediaPlayer;
import com.syrarel.umooc.R;
import com.syrarel.umooc.util.LogUtil;

final class PlayerErrorListener implements PLMediaPlayer.OnErrorListener {
    final AudioPlayer audioPlayer;

    PlayerErrorListener(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
        //错误原因
        LogUtil.err("onError==" + errorCode);
        if (audioPlayer.style == AudioPlayer.StyleController) {
            audioPlayer.audioPlayerLayoutBinding.audioPlayTime.setVisibility(View.VISIBLE);
            audioPlayer.audioPlayerLayoutBinding.audioPlayLoadingImg.setVisibility(View.GONE);
            audioPlayer.audioPlayerLayoutBinding.audioPlayLoadingImg.clearAnimation();
            audioPlayer.audioPlayerLayoutBinding.playImg.setSelected(false);
        } else if (audioPlayer.style == AudioPlayer.StyleNormal) {
            audioPlayer.audioPlayerLayoutBinding.audioPlayCtlImg.setImageResource(R.drawable.option_play);
        }
        // Returns false, the same value the MediaPlayer error handler in AudioPlayer returns.
        return false;
    }
}
