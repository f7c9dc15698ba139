/*
 * Carries one chat message as plain fields. Every getter returns its field as stored and every
 * setter overwrites it, with no parsing or checks, so date stays text and its format is whatever
 * the setter was given.
 */
package com.syrarel.umooc.model;

/**
 * One message of the class chat. type 1 is a voice message and 0 text; msgType is true for a
 * received message. sex is 0 female, 1 male, 2 unknown; date is "yyyy-MM-dd HH:mm:ss".
 */
public class ChatMsgEntity {

    private int msgid;
    private String date;
    private String name;
    private String text;
    private int type;
    private boolean msgType;
    private int sex;
    private boolean stu;
    /**
     * Length of a voice message. It keeps the int default of 0 unless set, so a text message reads
     * 0 here.
     */
    private int voicetime;
    private String voiceurl;
    private boolean isNew;

    public int getMsgid() {
        return msgid;
    }

    public void setMsgid(int msgid) {
        this.msgid = msgid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public boolean isStu() {
        return stu;
    }

    public void setStu(boolean stu) {
        this.stu = stu;
    }

    public int getVoicetime() {
        return voicetime;
    }

    public void setVoicetime(int voicetime) {
        this.voicetime = voicetime;
    }

    public String getVoiceurl() {
        return voiceurl;
    }

    public void setVoiceurl(String voiceurl) {
        this.voiceurl = voiceurl;
    }


    /**
     * Named getMsgType rather than isMsgType even though it returns a boolean; callers must use
     * this name.
     */
    public boolean getMsgType() {
        return msgType;
    }

    public void setMsgType(boolean msgType) {
        this.msgType = msgType;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * The field keeps its is prefix, so the accessor pair is isNew and setNew.
     */
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
