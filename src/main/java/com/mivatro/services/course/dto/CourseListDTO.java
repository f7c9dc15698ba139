/*
 * Splits the course choices into two lists of CourseListBean by where each course comes from.
 * Either list stays null if it is missing from the response.
 */
package com.mivatro.services.course.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 老师可选的课程：本校课程 campusList 与校外课程 outsideList。
 */
public class CourseListDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<CourseListBean> campusList;
    private List<CourseListBean> outsideList;

    public List<CourseListBean> getCampusList() {
        return campusList;
    }

    public void setCampusList(List<CourseListBean> campusList) {
        this.campusList = campusList;
    }

    public List<CourseListBean> getOutsideList() {
        return outsideList;
    }

    public void setOutsideList(List<CourseListBean> outsideList) {
        this.outsideList = outsideList;
    }
}
