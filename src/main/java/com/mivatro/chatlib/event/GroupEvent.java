/*
 * Lazily created Observable for group changes. Observers receive either null, a general refresh
 * sent through notifyAllObservers, or a NotifyCmd. exitGroup first removes the local group
 * conversation, then broadcasts DEL with the group id, and only then reports success to the
 * callback.
 */
package com.mivatro.chatlib.event;

import com.tencent.TIMCallBack;
import com.tencent.TIMConversationType;

import java.util.Observable;

/**
 * 群（班级）变化。群被删除或退出时通知 NotifyCmd(DEL, 群号)。
 */
public class GroupEvent extends Observable {

    public enum NotifyType {
        DEL
    }

    /**
     * Immutable payload; for DEL, data holds the group id string. The constructor is
     * package-private, so only this package builds commands.
     */
    public static class NotifyCmd {
        public final NotifyType type;
        public final Object data;

        NotifyCmd(NotifyType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    private static GroupEvent instance;

    public static synchronized GroupEvent getInstance() {
        if (instance == null) {
            instance = new GroupEvent();
        }
        return instance;
    }

    public void onGroupUpdate(Object data) {
        setChanged();
        notifyObservers(data);
    }

    public void notifyAllObservers() {
        onGroupUpdate(null);
    }

    /**
     * 退出群：删掉本地的群会话并通知 DEL。替身 IM 没有服务器上的退群，callback 在本地删除后得到 onSuccess。
     */
    public void exitGroup(String groupId, TIMCallBack callback) {
        ConversationEvent.getInstance().deleteConversation(TIMConversationType.Group, groupId);
        onGroupUpdate(new NotifyCmd(NotifyType.DEL, groupId));
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
