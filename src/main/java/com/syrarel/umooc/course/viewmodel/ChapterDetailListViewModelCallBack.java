/*
 * Host hooks for chapter-wide download progress and a study-record result.
 */
package com.syrarel.umooc.course.viewmodel;

public interface ChapterDetailListViewModelCallBack {

    void progressAllChanged();

    void studyRecordSuccess(boolean success);
}
