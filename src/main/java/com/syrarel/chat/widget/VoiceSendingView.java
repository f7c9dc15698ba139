/*
 * An overlay for voice recording with two states. The recording state shows an animated microphone
 * and a move-up-to-cancel hint. The cancel state shows the outside image and a release-to-cancel
 * hint on a highlighted background. The frame animation is the microphone image's background and
 * is started and stopped by the state methods. The only constructor takes an AttributeSet, so the
 * view can be created from layout XML.
 */
package com.syrarel.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;

public class VoiceSendingView extends RelativeLayout {

    private ImageView micImage;
    private AnimationDrawable frameAnimation;
    private TextView recordingHint;
    private ImageView outside;

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.voice_sending, this);
        micImage = (ImageView) findViewById(R.id.mic_image);
        // The background must be set before getBackground is cast to AnimationDrawable on the next
        // line.
        micImage.setBackgroundResource(com.mivatro.chatlib.R.drawable.animation_voice);
        frameAnimation = (AnimationDrawable) micImage.getBackground();
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        outside = (ImageView) findViewById(R.id.outside_image);
    }

    public void showRecording() {
        // While the animation is running, the whole method returns early and leaves the hint and
        // images as they are. showCancel stops the animation, so switching back from cancel runs
        // every step again.
        if (frameAnimation.isRunning()) {
            return;
        }
        frameAnimation.start();
        recordingHint.setText(getContext().getString(R.string.move_up_to_cancel));
        recordingHint.setBackgroundColor(Color.TRANSPARENT);
        if (outside.getVisibility() == VISIBLE) {
            outside.setVisibility(GONE);
        }
        if (micImage.getVisibility() == GONE) {
            micImage.setVisibility(VISIBLE);
        }
    }

    public void showCancel() {
        frameAnimation.stop();
        recordingHint.setText(getContext().getString(R.string.release_to_cancel));
        recordingHint.setBackgroundResource(R.drawable.recording_cancel_bg);
        if (micImage.getVisibility() == VISIBLE) {
            micImage.setVisibility(GONE);
        }
        if (outside.getVisibility() == GONE) {
            outside.setVisibility(VISIBLE);
        }
        recordingHint.setBackgroundResource(R.drawable.recording_cancel_bg);
    }

    /**
     * Only stops the animation, and the caller must hide the view.
     */
    public void release() {
        frameAnimation.stop();
    }

}
