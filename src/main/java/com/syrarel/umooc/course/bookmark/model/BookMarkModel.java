/*
 * A database record, for the xUtils table c_bookmark_tab, that marks one page by its course,
 * lesson, section and page ids, with a date and an upload flag. The class holds only plain getters
 * and setters, so it keeps no rules of its own beyond what its fields store.
 */
package com.syrarel.umooc.course.bookmark.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.util.Date;

/**
 * A bookmark on one page of a course. sync is 1 once the bookmark is on the server, 0 while it
 * waits to be uploaded.
 */
@Table(name = "c_bookmark_tab")
public class BookMarkModel {

    /**
     * The annotation names this field as the table's id column, which xUtils uses to tell rows
     * apart.
     */
    @Id(column = "id")
    private int id;
    private int courseId;
    private int lessonId;
    private int sectionId;
    private int pageId;
    private Date date;
    /**
     * Read as 1 once uploaded and 0 while waiting. The class itself checks no range.
     */
    private int sync;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }
}
