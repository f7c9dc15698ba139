// Stand-in for the Tencent IM SDK (not served): a conversation with one peer. It keeps its draft
// locally; sending fails because the IM server can't be reached, and no message is stored.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private TIMMessageDraft draft;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public boolean hasDraft() {
        return draft != null;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    public void setReadMessage() {
    }

    public long getUnreadMessageNum() {
        return 0;
    }

    /** No message is stored locally, so the list is always empty. */
    public void getLocalMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callback) {
        TIMManager.succeed(callback, new ArrayList<TIMMessage>());
    }

    public List<TIMMessage> getLastMsgs(long count) {
        return new ArrayList<TIMMessage>();
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        msg.sendFailed(this);
        TIMManager.fail(callback);
    }

    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        msg.sendFailed(this);
        TIMManager.fail(callback);
    }
}
