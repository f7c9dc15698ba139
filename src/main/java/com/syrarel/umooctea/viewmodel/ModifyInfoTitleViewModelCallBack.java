/*
 * Tells the owner that the save button was tapped.
 */
package com.syrarel.umooctea.viewmodel;

public interface ModifyInfoTitleViewModelCallBack {

    void onConfirm();
}
