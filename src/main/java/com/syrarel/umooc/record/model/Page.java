/*
 * Plain holder for one page's upload values; each setter and getter passes its field through
 * unchanged.
 */
package com.syrarel.umooc.record.model;

/**
 * A page's study record for upload. remark is the tape record, remark1 the answer record and
 * remark2 the video record; the practice time is in milliseconds.
 */
public class Page {

    /**
     * Settable only; this class has no getter for it.
     */
    private int pageID;
    private long pageStudyTime;
    /**
     * complete and score are stored as given, with no range check.
     */
    private int complete;
    private int score;
    private String remark;
    private String remark1;
    private String remark2;
    /**
     * A long because a millisecond count passes the int limit of 2,147,483,647 after about 24.8
     * days.
     */
    private long practiceUseTime;

    public void setPageID(int pageID) {
        this.pageID = pageID;
    }

    public long getPageStudyTime() {
        return pageStudyTime;
    }

    public void setPageStudyTime(long pageStudyTime) {
        this.pageStudyTime = pageStudyTime;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark1() {
        return remark1;
    }

    public void setRemark1(String remark1) {
        this.remark1 = remark1;
    }

    public String getRemark2() {
        return remark2;
    }

    public void setRemark2(String remark2) {
        this.remark2 = remark2;
    }

    public long getPracticeUseTime() {
        return practiceUseTime;
    }

    public void setPracticeUseTime(long practiceUseTime) {
        this.practiceUseTime = practiceUseTime;
    }
}
