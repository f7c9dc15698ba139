package com.syrarel.chat.model;

import android.app.Activity;

import com.tencent.TIMConversationType;

/**
 * A row of the conversation list: a chat with a user (C2C) or a group, identified by its peer.
 */
public abstract class Conversation {

    /**
     * 会话对象：用户的登录名或群号
     */
    protected String identify;

    public TIMConversationType type;

    protected String name;

    public String getIdentify() {
        return identify;
    }

    /**
     * The placeholder drawable shown until the avatar is loaded.
     */
    public abstract int getAvatar();

    public abstract String getAvatarUrl();

    /**
     * Opens the chat of this conversation.
     */
    public abstract void navToDetail(Activity activity);

    public abstract String getLastMessageSummary();

    public abstract String getName();

    public abstract long getUnreadNum();

    public abstract void readAllMessage();

    /**
     * Seconds since the epoch, 0 when there is nothing to show.
     */
    public abstract long getLastMessageTime();
}
