/*
 * Lets the detail view model send its host screen back when the user presses back on a course
 * loading dialog.
 */
package com.syrarel.umooc.course.viewmodel;

public interface MyCourseDetailViewModelCallBack {
    public void back();
}
