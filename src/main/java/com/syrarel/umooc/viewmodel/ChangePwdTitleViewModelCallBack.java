/*
 * Receives the cancel and save taps of the change-password title bar.
 */
package com.syrarel.umooc.viewmodel;

public interface ChangePwdTitleViewModelCallBack {
    public void cancel();
    public void save();
}
