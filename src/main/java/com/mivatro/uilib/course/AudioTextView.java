package com.mivatro.uilib.course;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mivatro.uilib.R;
import com.mivatro.uilib.databinding.AudioTextLayoutBinding;
import com.mivatro.uilib.utils.ViewUtil;

/**
 * A course row of audio with its text: a play/pause button, a round progress and the text. A tap
 * on the button hands a Message whose obj is this view to the callback. setProgress may be called
 * from any thread.
 */
public class AudioTextView extends LinearLayout {

    private AudioTextLayoutBinding binding;
    private Handler.Callback onCtrClickCallback;

    public AudioTextView(Context context) {
        this(context, null);
    }

    public AudioTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = DataBindingUtil.inflate(ViewUtil.getInflater(context), R.layout.audio_text_layout, this, true);
        binding.ctrImg.setImageResource(R.drawable.audio_play_selector);
        binding.ctrImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCtrClickCallback != null) {
                    Message msg = Message.obtain();
                    msg.obj = AudioTextView.this;
                    onCtrClickCallback.handleMessage(msg);
                }
            }
        });
    }

    public void setAudioText(String text) {
        binding.audioText.setText(text);
    }

    public void setOnCtrClickCallback(Handler.Callback callback) {
        this.onCtrClickCallback = callback;
    }

    public void setImgRes(int resId) {
        binding.ctrImg.setImageResource(resId);
    }

    public void setMaxProgress(int max) {
        binding.audioProgress.setMax(max);
    }

    public void setProgress(int progress) {
        binding.audioProgress.setProgress(progress);
    }
}
