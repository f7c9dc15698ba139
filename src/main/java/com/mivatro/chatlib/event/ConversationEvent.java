/*
 * Wraps TIMManager conversation calls behind one lazily created Observable. Lookups, deletion and
 * the unread total query the IM manager again on each call and keep no list of their own. The only
 * notification it sends carries the collection of group ids whose names changed. sortConversation
 * reorders the app's own Conversation wrappers in place by their last message time.
 */
package com.mivatro.chatlib.event;

import com.syrarel.chat.model.Conversation;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;

/**
 * 会话的查找、删除与排序；群会话变化时通知观察者。
 */
public class ConversationEvent extends Observable {

    private static ConversationEvent instance;

    public static synchronized ConversationEvent getInstance() {
        if (instance == null) {
            instance = new ConversationEvent();
        }
        return instance;
    }

    public List<TIMConversation> getAllConversationList() {
        return TIMManager.getInstance().getConversationList();
    }

    public TIMConversation getConversation(String peer, TIMConversationType type) {
        return TIMManager.getInstance().getConversation(type, peer);
    }

    public TIMConversation getGroupConversation(String groupId) {
        return getConversation(groupId, TIMConversationType.Group);
    }

    /**
     * 已有的会话里是否有这个对象。
     */
    public boolean containConversation(String peer, TIMConversationType type) {
        for (TIMConversation conversation : getAllConversationList()) {
            // Type is compared first, so a user and a group that share one peer id stay apart.
            if (conversation.getType() == type && conversation.getPeer().equals(peer)) {
                return true;
            }
        }
        return false;
    }

    public void deleteConversation(TIMConversationType type, String peer) {
        TIMManager.getInstance().deleteConversation(type, peer);
    }

    /**
     * 所有会话的未读消息数之和。
     */
    public long getUnReadMessageNumber() {
        // Long total: conversations with 3, 0 and 12 unread give 15, and no conversations give 0.
        long count = 0;
        for (TIMConversation conversation : getAllConversationList()) {
            count += conversation.getUnreadMessageNum();
        }
        return count;
    }

    /**
     * 联系人中的群有了变化（群号列表），通知观察者更新会话上的群名。
     */
    public void updateGroupConversationList(Collection<String> groupIds) {
        setChanged();
        notifyObservers(groupIds);
    }

    /**
     * 按最后一条消息的时间从新到旧排序。
     */
    public void sortConversation(List<Conversation> conversations) {
        Collections.sort(conversations, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                long ta = a.getLastMessageTime();
                long tb = b.getLastMessageTime();
                // Comparing explicitly avoids the overflow that casting a long difference to int
                // could cause. Times 200 and 100 put the 200 conversation first. Equal times keep
                // their order because Collections.sort is stable.
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
    }
}
