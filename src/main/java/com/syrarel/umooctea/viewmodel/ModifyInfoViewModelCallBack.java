package com.syrarel.umooctea.viewmodel;

/**
 * Told when the server has taken the new class name or code.
 */
public interface ModifyInfoViewModelCallBack {

    void onUpdateClassNameSuccessed(String updateStr);

    void onUpdateClassCodeSuccessed(String updateStr);
}
