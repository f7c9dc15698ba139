/*
 * Wraps an IM message whose first element is a sound; the row shows the recorded length followed
 * by a double quote, so a 12-second recording reads 12", and a tap passes the element's file path
 * to the shared MediaUtil player.
 */
package com.syrarel.chat.model.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivatro.chatlib.utils.MediaUtil;
import com.syrarel.chat.adapters.ChatAdapter;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;

/**
 * A voice message: the recording's file and its length in seconds. Tapping the bubble plays it.
 */
public class VoiceMessage extends Message {

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    public VoiceMessage(long duration, String filePath) {
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(filePath);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        // The cast relies on the first element being a sound, which MessageFactory ensures by
        // choosing this class from that element's type; final lets the click listener reach it.
        final TIMSoundElem elem = (TIMSoundElem) message.getElement(0);
        TextView textView = new TextView(context);
        textView.setText(elem.getDuration() + "\"");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read when tapped, not when the row is bound.
                MediaUtil.getInstance().play(elem.getPath());
            }
        });
        getBubbleView(holder).addView(textView);
    }

    @Override
    public String getSummary() {
        return "[语音]";
    }
}
