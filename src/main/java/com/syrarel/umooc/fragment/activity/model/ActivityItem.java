/*
 * Holds one course activity as a serializable record that xUtils persists in the c_activity_tab
 * table. The int type field picks the activity kind and the string state field carries its
 * lifecycle code. The string status field carries the homework subtype. The is...Work helpers
 * compare status against the same string codes as the STATUS constants, and isDraft reads the
 * allowDraft flag. The list view branches on these values to pick icons and routes.
 */
package com.syrarel.umooc.fragment.activity.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.ArrayList;

@Table(name = "c_activity_tab")
public class ActivityItem implements Serializable {

    public static final int TYPE_ATTENDANCE = 1;// 签到
    public static final int TYPE_VOTE = 2;// 投票

    public static final int TYPE_WORK = 3;// 作业

    public static final int TYPE_INTERLOCUTION = 5;// 答疑
    public static final int TYPE_LIVE = 6;// 直播
    public static final int TYPE_DISCUSS = 7;// 讨论
    public static final int TYPE_CHOOSE = 8;// 选人
    public static final int TYPE_GRADE = 9;// 打分

    public static final String STATE_ATTENDANCE_ING = "1";
    public static final String STATUS_WRITE_WORK = "1";
    public static final String STATUS_UPLOAD_WORK = "2";
    public static final String STATUS_TEST_WORK = "3";
    public static final String STATUS_SPOKEN_WORK = "4";
    public static final String STATE_REFORM = "5";
    public static final String STATUS_FRONT_WORK = "6";
    public static final String STATUS_AFTER_WORK = "7";
    public static final String STATUS_GROUP_WORK = "8";
    public static final String STATUS_NEW_PERSONAL_WORK = "9";

    /**
     * Local primary key for the xUtils table, mapped to column _id and kept apart from the
     * server-side id that is used for routing and read reports.
     */
    @Id(column = "_id")
    private int _id;
    private int id;
    private String title;
    private boolean showMonth;
    private String publishDate;
    private int type;
    /**
     * Work subtype code compared with the STATUS_ constants. The list view replaces null with an
     * empty string on click, and isPersonalWork counts that empty string as personal work.
     */
    private String status;
    private boolean isView;

    private long create_time;
    /**
     * Lifecycle code compared with the STATE_ constants and with literals such as "1"; for live
     * items the list view reads 0, 1, 3 and 4.
     */
    private String state;
    private ArrayList<ClassesBean> classes;

    private int scoreType;
    private int allowDraft;

    private int roomId;
    private int growth;

    private String gainState;

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(final String publishDate) {
        this.publishDate = publishDate;
    }

    public boolean isShowMonth() {
        return showMonth;
    }

    public void setShowMonth(final boolean showMonth) {
        this.showMonth = showMonth;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isIsView() {
        return isView;
    }

    public void setIsView(boolean isView) {
        this.isView = isView;
    }

    public int getScoreType() {
        return scoreType;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGrowth() {
        return growth;
    }

    public void setGrowth(int growth) {
        this.growth = growth;
    }

    /**
     * Creates and stores an empty list on first access when none was set, so callers such as the
     * list view's class-name loop can iterate without a null check.
     */
    public ArrayList<ClassesBean> getClasses() {
        if (classes == null) {
            classes = new ArrayList<>();
        }
        return classes;
    }

    public void setClasses(ArrayList<ClassesBean> classes) {
        this.classes = classes;
    }

    /**
     * Matches status "9" and also the empty string. An item whose null status was turned into ""
     * by the click handler therefore counts as personal work.
     */
    public boolean isPersonalWork() {
        return STATUS_NEW_PERSONAL_WORK.equals(status) || "".equals(status);
    }

    public boolean isWriteWork() {
        return "1".equals(status);
    }

    public boolean isUploadWork() {
        return "2".equals(status);
    }

    public boolean isTestWork() {
        return "3".equals(status);
    }

    public boolean isSpokenWork() {
        return "4".equals(status);
    }

    public boolean isGroupWork() {
        return "8".equals(status);
    }

    /**
     * True only when allowDraft is exactly 1; any other value, including the default 0, means no
     * draft.
     */
    public boolean isDraft() {
        return 1 == allowDraft;
    }

    public void setAllowDraft(int allowDraft) {
        this.allowDraft = allowDraft;
    }
}
