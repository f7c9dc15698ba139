/*
 * Hooks the phone-change screen provides for success, failure and closing.
 */
package com.syrarel.umooc.message.viewmodel;

public interface PersonTelChangeViewModelCallBack {
    void succeed();

    void failed();

    void finish();
}
