/*
 * Asks the owner to close the screen after a class is created.
 */
package com.syrarel.umooctea.viewmodel;

public interface CreateClassViewModelCallBack {
    void finish();
}
