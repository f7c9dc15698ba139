/*
 * Drives the login screen. At construction it loads the stored account into the view's login
 * model. login() sends those credentials through AccountService while a progress dialog shows,
 * then routes the outcome to LoginViewModelCallBack. On failure it also refocuses the view, passes
 * an empty push tag set to JPush and records the failed login name. The AccountService built in
 * initView is shared by login() and cancel(), so initView must run first, which the constructor
 * ensures.
 */
package com.syrarel.umooc.viewmodel;

import cn.jpush.android.api.JPushInterface;

import com.mivatro.services.core.Account;
import com.mivatro.services.course.service.AccountService;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.util.UmengRecordUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.view.LoginView;

import java.util.HashSet;

/**
 * 登录页View Model层
 */
public class LoginViewModel {

    private BaseActivity activity;

    private LoginView loginView;

    private LoginViewModelCallBack callBack;

    private AccountService accountService;

    public LoginViewModel(LoginView loginView, LoginViewModelCallBack callBack, BaseActivity activity) {
        this.callBack = callBack;
        this.loginView = loginView;
        this.activity = activity;
        initView();
    }

    public void initView() {
        accountService = new AccountService(activity);
        Account account = accountService.getAccount();
        loginView.getLoginModel().setLoginName(account.getLoginName());
        loginView.getLoginModel().setPassword(account.getPassword());
    }

    public void login() {
        activity.showProgressDialog(activity.getResources().getString(R.string.logining));
        ViewUtil.hideKeyBoard(activity);
        // Makes sure the activity holds an Account object before the login starts, creating an
        // empty one when none exists.
        if (activity.mAccount == null) {
            activity.mAccount = new Account();
        }
        accountService.performLogin(loginView.getLoginModel().getLoginName(), loginView.getLoginModel().getPassword(), "0", new AccountService.AccountManagerCallback() {
            @Override
            public void onLoginSucceed() {
                UmengRecordUtil.getInstance().startRecord("LOGIN_SUCCESS");
                callBack.onLoginSucceed();
            }

            @Override
            public void onLoginFail(int status, String message) {
                setFocus();
                // Hands JPush an empty tag set, with sequence 1, after a failed login.
                JPushInterface.setTags(activity, 1, new HashSet<String>());
                // The failure is only recorded when a login name exists. When the service gives no
                // message, the network-broken string is recorded in its place.
                if (loginView.getLoginModel().getLoginName() != null) {
                    UmengRecordUtil.getInstance().loginfail(loginView.getLoginModel().getLoginName(),
                            message == null ? LEIApplication.getInstance().getResources().getString(R.string.net_is_broken) : message);
                }
                callBack.onLoginFail(status, message);
            }
        });
    }

    public void resume() {
        loginView.onResume();
    }

    public void setFocus() {
        loginView.setFocus();
    }

    /**
     * Aborts any pending login request. The null check covers a call made before initView has
     * created the service.
     */
    public void cancel() {
        if (accountService != null)
            accountService.cancel();
    }
}
