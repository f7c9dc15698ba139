// Stand-in for the Easemob chat SDK (not served): the chat server can't be reached, so no message
// ever arrives, listeners are never called and every conversation is empty.
package com.easemob.chat;

import com.easemob.EMNotifierEvent;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    public static EMChatManager getInstance() {
        return instance;
    }

    /** The local conversation with a user or group; nothing is stored, so it has no messages. */
    public EMConversation getConversation(String username) {
        return new EMConversation();
    }

    public void registerEventListener(Object listener, EMNotifierEvent.Event[] events) {
    }
}
