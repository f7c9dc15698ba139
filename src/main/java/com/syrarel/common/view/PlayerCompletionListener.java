/*
 * Resets an AudioPlayer's controls when a PLMediaPlayer finishes, with the same steps as the
 * MediaPlayer completion handler in AudioPlayer. In controller style it cancels the progress
 * timer, shows "--:--", and zeroes and disables the seek bar; in normal style it restores the play
 * icon. It reads the view's package-private fields directly, so it must stay in this package.
 */
package com.syrarel.common.view;

import com.pili.pldroid.player.PLMediaPlayer;
import com.syrarel.umooc.R;

final class PlayerCompletionListener implements PLMediaPlayer.OnCompletionListener {
    final AudioPlayer audioPlayer;

    PlayerCompletionListener(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public void onCompletion(PLMediaPlayer plMediaPlayer) {
        if (audioPlayer.style == AudioPlayer.StyleController) {
            audioPlayer.audioPlayerLayoutBinding.playImg.setSelected(false);
            if (audioPlayer.mPlayerTimer != null) {
                audioPlayer.mPlayerTimer.cancel();
                audioPlayer.mPlayerTimer = null;
            }
            audioPlayer.audioPlayerLayoutBinding.audioPlayTime.setText("--:--");
            audioPlayer.audioPlayerLayoutBinding.audioProgress.setEnabled(false);
            audioPlayer.audioPlayerLayoutBinding.audioProgress.setProgress(0);
        } else if (audioPlayer.style == AudioPlayer.StyleNormal) {
            audioPlayer.audioPlayerLayoutBinding.audioPlayCtlImg.setImageResource(R.drawable.option_play);
        }
    }
}
