package com.syrarel.table;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A chat message kept in m_message_tab. receiverID is a class for scope 0; status 3 is unread
 * and 4 read, 0 deleted.
 */
@Table(name = "m_message_tab")
public class Message {

    @Id(column = "id")
    private int id;
    private int msgID;
    private int conversationID;
    private int senderID;
    private int receiverID;
    private int scope;
    private int type;
    private String content;
    private int status;

    public int getMsgID() {
        return msgID;
    }

    public int getSenderID() {
        return senderID;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
