/*
 * Callback the feedback view model uses to report success and completion.
 */
package com.syrarel.umooc.viewmodel;

/**
 * 意见反馈View Model层回调
 */
public interface FeedBackViewModelCallBack {

    void succeed();

    void finish();
}
