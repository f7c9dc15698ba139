/*
 * Host hooks for the all-resource panel: a panel tap and a download-all request.
 */
package com.syrarel.umooc.course.viewmodel;

public interface ChapterDetailAllResourceViewModelCallBack {

    void allResourceRelaClick();

    void downloadAllResource();
}
