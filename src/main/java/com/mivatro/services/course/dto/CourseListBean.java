/*
 * One selectable course, given as an id and a display title; CourseListDTO groups these into two
 * lists.
 */
package com.mivatro.services.course.dto;

import java.io.Serializable;

public class CourseListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
