/*
 * Adapts an IM SDK conversation to the app's conversation model used by the list. It reads the
 * type and peer once at construction, resolves name and avatar from the contact proxy's cached
 * profiles when available, and derives the list summary and time by comparing the latest message
 * set by the caller with any unsent draft, the newer of the two winning.
 */
package com.syrarel.chat.model;

import android.app.Activity;
import android.text.TextUtils;

import com.mivatro.chatlib.business.InitBusiness;
import com.mivatro.chatlib.business.ProfileSummary;
import com.mivatro.chatlib.business.UserProfileSummary;
import com.mivatro.uilib.R;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.syrarel.chat.model.message.Message;
import com.syrarel.chat.model.message.TextMessage;
import com.syrarel.chat.view.ChatActivity;

/**
 * 会话界面上的会话对象
 */
public class NomalConversation extends Conversation {

    private TIMConversation conversation;

    /**
     * Supplied from outside via setLastMessage; null means nothing to summarise, giving an empty
     * summary and time 0 unless a draft exists.
     */
    private Message lastMessage;

    public NomalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        this.type = conversation.getType();
        this.identify = conversation.getPeer();
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    @Override
    public int getAvatar() {
        // Single and group chats get fixed placeholder drawables; other types return 0.
        switch (type) {
            case C2C:
                return R.drawable.head_defult;
            case Group:
                return com.syrarel.umooc.R.drawable.allmsg_group;
            default:
                return 0;
        }
    }

    @Override
    public String getAvatarUrl() {
        String url = "";
        // Without the contact proxy, or for types other than group and single, the URL stays
        // empty; a missing profile yields the name field instead.
        if (InitBusiness.contactProxy != null) {
            if (type == TIMConversationType.Group) {//群聊天使用群标识
                ProfileSummary profile = InitBusiness.contactProxy.getProfileSummary(identify);
                url = profile == null ? name : profile.getAvatarUrl();
            } else if (type == TIMConversationType.C2C) {//单聊使用对方id标识
                UserProfileSummary profile = InitBusiness.contactProxy.getUserProfileSummary(identify);
                url = profile == null ? name : profile.getAvatarUrl();
            }
        }
        return url;
    }

    @Override
    public void navToDetail(Activity activity) {
        // The local name shadows the field and starts null, so a missing profile or proxy passes
        // null to the chat screen.
        String name = null;
        if (InitBusiness.contactProxy != null) {
            if (type == TIMConversationType.Group) {//群聊天使用群标识
                ProfileSummary profile = InitBusiness.contactProxy.getProfileSummary(identify);
                name = profile == null ? name : profile.getName();
            } else if (type == TIMConversationType.C2C) {//单聊使用对方id标识
                UserProfileSummary profile = InitBusiness.contactProxy.getUserProfileSummary(identify);
                name = profile == null ? name : profile.getName();
            }
        }
        ChatActivity.navToChat(activity, identify, name, type);
    }

    @Override
    public String getLastMessageSummary() {
        if (conversation.hasDraft()) {
            TextMessage message = new TextMessage(conversation.getDraft());
            // Ties go to the message: a message at 100 with a draft at 90 or 100 shows the message
            // summary, while a draft at 110 shows the draft label plus its text.
            if (lastMessage != null && lastMessage.getMessage().timestamp() >= conversation.getDraft().getTimestamp())
                return lastMessage.getSummary();
            else
                return InitBusiness.mContext.getString(com.syrarel.umooc.R.string.text_chat_conversation_draft) + message.getSummary();
        }
        if (lastMessage == null) return "";
        else return lastMessage.getSummary();
    }

    @Override
    public String getName() {
        // Overwrites the name field with the profile's name when one is found, so later calls keep
        // it even if the profile is gone; an empty result falls back to identify.
        if (InitBusiness.contactProxy != null) {
            if (type == TIMConversationType.Group) {//群聊天使用群标识
                ProfileSummary profile = InitBusiness.contactProxy.getProfileSummary(identify);
                name = profile == null ? name : profile.getName();
            } else if (type == TIMConversationType.C2C) {//单聊使用对方id标识
                UserProfileSummary profile = InitBusiness.contactProxy.getUserProfileSummary(identify);
                name = profile == null ? name : profile.getName();
            }
        }
        if (TextUtils.isEmpty(name)) name = identify;
        return name;
    }

    @Override
    public long getUnreadNum() {
        return conversation == null ? 0 : conversation.getUnreadMessageNum();
    }

    @Override
    public void readAllMessage() {
        if (conversation != null) conversation.setReadMessage();
    }

    @Override
    public long getLastMessageTime() {
        // Uses the same newer-wins rule as the summary, so the shown time matches the shown text.
        if (conversation.hasDraft()) {
            if (lastMessage != null && lastMessage.getMessage().timestamp() >= conversation.getDraft().getTimestamp())
                return lastMessage.getMessage().timestamp();
            else
                return conversation.getDraft().getTimestamp();
        } else {
            if (lastMessage == null)
                return 0;
            return lastMessage.getMessage().timestamp();
        }
    }

    /**
     * Reads the type live from the SDK object rather than from the copied type field.
     */
    public TIMConversationType getType() {
        return conversation.getType();
    }
}
