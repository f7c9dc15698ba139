/*
 * Lets the title bar ask its owner to save the checked courses.
 */
package com.syrarel.umooctea.viewmodel;

public interface ClassCourseListTitleViewModelCallBack {
    void updateCheckedCourse();
}
