package com.syrarel.table;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

/**
 * A pushed system notice kept for the notice list: its kind (type), what it asks the app to do
 * (operation) and an optional page to open. readed turns true once the user has seen it.
 */
@Table(name = "m_sysnotify_tab")
public class SysNotify {

    @Id(column = "id")
    private int id;
    private String title;
    private String contentID;
    private String content;
    private String openUrl;
    private int type;
    private int operation;
    private Date notifyDate;
    private long createTime;
    private boolean readed;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setNotifyDate(Date notifyDate) {
        this.notifyDate = notifyDate;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
