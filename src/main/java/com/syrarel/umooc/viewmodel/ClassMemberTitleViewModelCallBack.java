/*
 * Receives the tap on the detail button of the class member title bar.
 */
package com.syrarel.umooc.viewmodel;

public interface ClassMemberTitleViewModelCallBack {
    public void classDetail();
}
