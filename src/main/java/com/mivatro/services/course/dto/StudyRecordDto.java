/*
 * Flattens one page's study record into a single xUtils table row that holds both the page's own
 * values and a copy of its section's values. Rows are found by courseId, chapterId, itemId and
 * pageId. Those four and maxVersion are the only fields with getters, so every other field can be
 * written but not read back through this class. The answer lists stay as raw JSON text, so the
 * table needs no child tables for them.
 */
package com.mivatro.services.course.dto;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 服务器上的一页学习记录（/studyrecord/mobile），连同它所在节（item）的记录，一页一行存于 StudyRecordDto 表。
 * 节是 itemId，页是 pageId；questions、videos、speaks 是原样保存的 JSON 数组文本。
 */
@Table(name = "StudyRecordDto")
public class StudyRecordDto {

    /**
     * Database primary key, separate from the course, chapter, section and page ids.
     */
    @Id
    private int id;
    /**
     * maxVersion has a getter, so it can be read back from a stored row, unlike most fields here.
     */
    private int maxVersion;
    private int courseId;
    private int courseType;
    private int chapterId;
    private int itemId;
    /**
     * The item-prefixed fields repeat the section's record on each of its page rows, so pages of
     * the same section carry the same item values.
     */
    private int itemRelationId;
    private int itemNodeId;
    private int itemLearnerId;
    private String itemLearnerName;
    private String itemActivityTitle;
    private int itemCustomized;
    private int itemCompletionStatus;
    private int itemScore;
    private int itemStudyTime;
    private int itemVersion;
    private int pageId;
    /**
     * Page completion is stored as an int, not a boolean.
     */
    private int pageComplete;
    private int pageScore;
    private int pageStudyTime;
    private int pageAnswerTime;
    /**
     * pageVersion is text while itemVersion and maxVersion are ints, so comparing them means
     * parsing this one first.
     */
    private String pageVersion;
    /**
     * questions, videos and speaks are stored unparsed, so each column is plain text whatever the
     * array holds.
     */
    private String questions;
    private String videos;
    private String speaks;

    public int getMaxVersion() {
        return maxVersion;
    }

    public void setMaxVersion(int maxVersion) {
        this.maxVersion = maxVersion;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setItemRelationId(int itemRelationId) {
        this.itemRelationId = itemRelationId;
    }

    public void setItemNodeId(int itemNodeId) {
        this.itemNodeId = itemNodeId;
    }

    public void setItemLearnerId(int itemLearnerId) {
        this.itemLearnerId = itemLearnerId;
    }

    public void setItemLearnerName(String itemLearnerName) {
        this.itemLearnerName = itemLearnerName;
    }

    public void setItemActivityTitle(String itemActivityTitle) {
        this.itemActivityTitle = itemActivityTitle;
    }

    public void setItemCustomized(int itemCustomized) {
        this.itemCustomized = itemCustomized;
    }

    public void setItemCompletionStatus(int itemCompletionStatus) {
        this.itemCompletionStatus = itemCompletionStatus;
    }

    public void setItemScore(int itemScore) {
        this.itemScore = itemScore;
    }

    public void setItemStudyTime(int itemStudyTime) {
        this.itemStudyTime = itemStudyTime;
    }

    public void setItemVersion(int itemVersion) {
        this.itemVersion = itemVersion;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setPageComplete(int pageComplete) {
        this.pageComplete = pageComplete;
    }

    public void setPageScore(int pageScore) {
        this.pageScore = pageScore;
    }

    public void setPageStudyTime(int pageStudyTime) {
        this.pageStudyTime = pageStudyTime;
    }

    public void setPageAnswerTime(int pageAnswerTime) {
        this.pageAnswerTime = pageAnswerTime;
    }

    public void setPageVersion(String pageVersion) {
        this.pageVersion = pageVersion;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    public void setSpeaks(String speaks) {
        this.speaks = speaks;
    }
}
