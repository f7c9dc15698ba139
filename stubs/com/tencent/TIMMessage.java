// Stand-in for the Tencent IM SDK (not served): a message built by the app. It keeps the elements
// put into it; its conversation is set when it is sent, and the send ends in SendFail.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong nextId = new AtomicLong(System.currentTimeMillis());

    private final long uniqueId = nextId.incrementAndGet();
    private final long timestamp = System.currentTimeMillis() / 1000;
    private final List<TIMElem> elems = new ArrayList<TIMElem>();
    private TIMConversation conversation;
    private TIMMessageStatus status = TIMMessageStatus.Sending;

    public TIMMessage() {
    }

    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public boolean copyFrom(TIMMessage other) {
        elems.clear();
        elems.addAll(other.elems);
        return true;
    }

    /** Null until the message is sent. */
    public TIMConversation getConversation() {
        return conversation;
    }

    /** Every message here is built by this user, as nothing is received. */
    public boolean isSelf() {
        return true;
    }

    public String getSender() {
        return TIMManager.getInstance().getLoginUser();
    }

    public boolean remove() {
        status = TIMMessageStatus.HasDeleted;
        return true;
    }

    public String getMsgId() {
        return String.valueOf(uniqueId);
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    void sendFailed(TIMConversation conversation) {
        this.conversation = conversation;
        status = TIMMessageStatus.SendFail;
    }
}
