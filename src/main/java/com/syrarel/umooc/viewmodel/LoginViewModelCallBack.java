/*
 * Callback the login view model uses to report login success, or failure with status and message.
 */
package com.syrarel.umooc.viewmodel;

/**
 * 登录页View Model层回调
 */
public interface LoginViewModelCallBack {

    void onLoginSucceed();

    void onLoginFail(int status, String message);
}
