/*
 * Stores one glossary term as a database row through xUtils annotations. CourseParser creates
 * these with courseId set and with the name and content trimmed.
 */
package com.mivatro.services.course.dto;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 课程术语：名称与释义，存于 Glossary 表。
 */
@Table(name = "Glossary")
public class Glossary {

    /**
     * Primary key of the row. It has no accessors, so only the database layer reads or writes it.
     */
    @Id
    private int id;
    /**
     * The course id is a String here, while the other course records use int ids.
     */
    private String courseId;
    private String name;
    private String content;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
