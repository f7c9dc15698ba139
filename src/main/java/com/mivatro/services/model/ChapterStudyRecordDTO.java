/*
 * Summarizes one chapter's study progress with a float score and a completion fraction, not a
 * percent.
 */
package com.mivatro.services.model;

import java.io.Serializable;

/**
 * 一章的学习情况（/studyrecord/courseProgress/{courseId}）：学习时长（秒）、得分与完成比例（0 到 1）。
 */
public class ChapterStudyRecordDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int chapterId;
    /**
     * Study time is in seconds, so 3600 means one hour.
     */
    private long studyTime;
    private float score;
    /**
     * Multiply by 100 to show a percent: 0.375 becomes 37.5.
     */
    private float percentage;

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public long getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(long studyTime) {
        this.studyTime = studyTime;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }
}
