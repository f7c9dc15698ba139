package com.syrarel.umooc.message.model;

/**
 * The newest unread message of a class chat, with its sender's name and role.
 */
public class LastMessageModel {

    private String message;
    private int msgType;
    private String sendUserName;
    private int userRole;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }
}
