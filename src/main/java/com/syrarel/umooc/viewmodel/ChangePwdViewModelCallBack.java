/*
 * Told that a password update has succeeded.
 */
package com.syrarel.umooc.viewmodel;

public interface ChangePwdViewModelCallBack {
    public void  succeed();
}
