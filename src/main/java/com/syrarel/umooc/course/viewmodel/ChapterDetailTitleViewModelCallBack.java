/*
 * Host hook invoked when the chapter title bar's back button is tapped.
 */
package com.syrarel.umooc.course.viewmodel;

public interface ChapterDetailTitleViewModelCallBack {

    void back();
}
