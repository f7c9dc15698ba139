/*
 * Tells the owner how many courses are selected at the start.
 */
package com.syrarel.umooctea.viewmodel;

public interface ClassCourseListViewModelCallBack {
    void currCoursesSize(int size);
}
