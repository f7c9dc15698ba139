/*
 * Passes the owner the number of selected courses.
 */
package com.syrarel.umooctea.viewmodel;

public interface CourseSelectViewModelCallBack {
    void currCoursesSize(int size);
}
