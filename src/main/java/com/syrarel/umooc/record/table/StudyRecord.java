/*
 * A plain bean that xUtils DbUtils maps to one table row: @Table names the table, @Id marks the
 * key column, and every other field is read and written through its getter and setter pair.
 * Page-level values (score, studyTime, complete) sit beside copies of the section-level totals, so
 * any one row of a section carries the section's state as well as its own page's.
 */
package com.syrarel.umooc.record.table;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * The study record of one page (course, lesson, section and page ids). Every page row of a section
 * also carries the section's score, study time and completion. Times are in seconds, except the
 * practice time, which is in milliseconds.
 */
@Table(name = "s_studyrecord_tab")
public class StudyRecord {

    /**
     * The key column has no getter or setter in this class, so code using the bean cannot read or
     * set it through the bean itself.
     */
    @Id(column = "id")
    private int id;
    private int courseID;
    private int lessonID;
    private int sectionID;
    private int pageID;
    private int score;
    private long studyTime;
    private int complete;
    /**
     * sectionScore, sectionStudyTime and sectionComplete repeat the same section values on each
     * page row, so a change to the section has to be written to every one of its rows to keep them
     * equal.
     */
    private int sectionScore;
    private long sectionStudyTime;
    private int sectionComplete;
    /**
     * 录音记录
     */
    private String record;
    /**
     * 答题记录：JSON 数组，每题 questionID、answer、score、totalScore
     */
    private String answerRecord;
    /**
     * 视频观看记录（见 StudyRecordUtil）
     */
    private String videoRecord;
    /**
     * Milliseconds, unlike studyTime and sectionStudyTime, which are seconds: divide by 1000
     * before adding it to either, e.g. 90000 here is 90 there.
     */
    private long practiceUseTime;

    public int getCourseID() {
        return courseID;
    }

    public void setCourseID(int courseID) {
        this.courseID = courseID;
    }

    public int getLessonID() {
        return lessonID;
    }

    public void setLessonID(int lessonID) {
        this.lessonID = lessonID;
    }

    public int getSectionID() {
        return sectionID;
    }

    public void setSectionID(int sectionID) {
        this.sectionID = sectionID;
    }

    public int getPageID() {
        return pageID;
    }

    public void setPageID(int pageID) {
        this.pageID = pageID;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getSectionScore() {
        return sectionScore;
    }

    public void setSectionScore(int sectionScore) {
        this.sectionScore = sectionScore;
    }

    public long getSectionStudyTime() {
        return sectionStudyTime;
    }

    public void setSectionStudyTime(long sectionStudyTime) {
        this.sectionStudyTime = sectionStudyTime;
    }

    public int getSectionComplete() {
        return sectionComplete;
    }

    public void setSectionComplete(int sectionComplete) {
        this.sectionComplete = sectionComplete;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getAnswerRecord() {
        return answerRecord;
    }

    public void setAnswerRecord(String answerRecord) {
        this.answerRecord = answerRecord;
    }

    public String getVideoRecord() {
        return videoRecord;
    }

    public void setVideoRecord(String videoRecord) {
        this.videoRecord = videoRecord;
    }

    public long getPracticeUseTime() {
        return practiceUseTime;
    }

    public void setPracticeUseTime(long practiceUseTime) {
        this.practiceUseTime = practiceUseTime;
    }
}
