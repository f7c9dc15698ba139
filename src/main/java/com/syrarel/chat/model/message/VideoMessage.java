/*
 * Wraps an IM message whose first element is a video, made from a received message or a local
 * video path; its row shows only the fixed summary text in the sender's bubble, with no player or
 * thumbnail.
 */
package com.syrarel.chat.model.message;

import android.content.Context;
import android.widget.TextView;

import com.syrarel.chat.adapters.ChatAdapter;
import com.tencent.TIMMessage;
import com.tencent.TIMVideoElem;

/**
 * A video message.
 */
public class VideoMessage extends Message {

    public VideoMessage(TIMMessage message) {
        this.message = message;
    }

    public VideoMessage(String fileName) {
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(fileName);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        TextView textView = new TextView(context);
        textView.setText(getSummary());
        getBubbleView(holder).addView(textView);
    }

    @Override
    public String getSummary() {
        return "[视频]";
    }
}
