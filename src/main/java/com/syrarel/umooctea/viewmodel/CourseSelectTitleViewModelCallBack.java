/*
 * Asks the owner to save the currently checked courses.
 */
package com.syrarel.umooctea.viewmodel;

public interface CourseSelectTitleViewModelCallBack {
    void updateCheckedCourse();
}
