// Stand-in for the Easemob chat SDK (not served): a local conversation, always empty here.
package com.easemob.chat;

public class EMConversation {
    /** Null: no message was ever received or stored. */
    public EMMessage getLastMessage() {
        return null;
    }
}
