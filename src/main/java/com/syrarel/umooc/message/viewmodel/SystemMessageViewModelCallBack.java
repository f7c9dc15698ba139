/*
 * Screen actions for system notices: class and course changes, and opening tasks by ID.
 */
package com.syrarel.umooc.message.viewmodel;

public interface SystemMessageViewModelCallBack {
    void classesChanged();
    void openUnknownWeb(String taskID);
    void courseChanged();
    void classAllAp();
    void work(String taskID);
    void resource(String taskID);
}
