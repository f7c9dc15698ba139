/*
 * Outcomes the profile edit screen reports: saved, save failed, or closed.
 */
package com.syrarel.umooc.viewmodel;

public interface PersonInfoSetViewModelCallBack {
    void succeed();

    void failed();

    void finish();

}
