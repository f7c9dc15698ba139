/*
 * Tells the owner that the class was deleted on the server.
 */
package com.syrarel.umooctea.viewmodel;

public interface ClassDetailViewModelCallBack {
    void onDeleteClassSuccessed();
}
