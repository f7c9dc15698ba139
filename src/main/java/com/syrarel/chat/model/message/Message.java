package com.syrarel.chat.model.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivatro.chatlib.utils.TimeUtil;
import com.syrarel.chat.adapters.ChatAdapter;
import com.tencent.TIMMessage;

/**
 * A chat message over the IM message it wraps. Each kind shows itself in a row of the chat list
 * and gives a one-line summary for conversation lists and notices.
 */
public abstract class Message {

    protected TIMMessage message;

    /**
     * Whether the row shows the time above the message.
     */
    private boolean hasTime;

    public TIMMessage getMessage() {
        return message;
    }

    public String getSender() {
        return message.getSender();
    }

    public void remove() {
        message.remove();
    }

    /**
     * The time is shown for the first message, and for one sent over five minutes after the
     * message before it.
     */
    public void setHasTime(TIMMessage before) {
        hasTime = before == null || message.timestamp() - before.timestamp() > 300;
    }

    /**
     * Shows the time when due and the bubble on the sender's side (own messages on the right), and
     * returns the emptied bubble for the message's content.
     */
    protected ViewGroup getBubbleView(ChatAdapter.ViewHolder holder) {
        holder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        holder.systemMessage.setText(TimeUtil.getTimeStr(message.timestamp()));
        boolean self = message.isSelf();
        holder.leftPanel.setVisibility(self ? View.GONE : View.VISIBLE);
        holder.rightPanel.setVisibility(self ? View.VISIBLE : View.GONE);
        ViewGroup bubble = self ? holder.rightMessage : holder.leftMessage;
        bubble.removeAllViews();
        return bubble;
    }

    public abstract void showMessage(ChatAdapter.ViewHolder holder, Context context);

    public abstract String getSummary();

    /**
     * Keeps the message's file on the device; the kinds here have none to keep.
     */
    public void save() {
    }
}
