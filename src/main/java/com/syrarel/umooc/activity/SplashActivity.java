/*
 * Shows a full-screen launch screen with the organisation logo, then opens MainActivity once two
 * independent steps have finished. onCreate lays out the views, refreshes data after a database
 * version bump, starts login, and then either asks for runtime permissions or starts the view
 * model's loading. The login path sets canLoginJump, while a view model error or a refused
 * permission sets canErrorJump. Whichever side finishes second calls goNext. The view model can
 * also call next, which jumps at once without waiting for either flag.
 */
package com.syrarel.umooc.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jifeng.okhttp.utils.NetWorkUtil;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.mivatro.services.course.service.AccountService;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.SplashActivityBinding;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.util.MetrisUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.viewmodel.SplashViewModel;
import com.syrarel.umooc.viewmodel.SplashViewModelCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动动画Activity
 */
public class SplashActivity extends BaseActivity implements SplashViewModelCallBack {
    /**
     * Created only after the task-root check, so it stays null when the activity finishes early;
     * onDestroy checks for that.
     */
    private SplashViewModel mViewModel;
    private AccountService accountService;
    /**
     * Set once the login path is done, whether the login worked, failed, or was skipped for lack
     * of a token or a network; goNext waits for both this and canErrorJump.
     */
    public boolean canLoginJump = false;
    /**
     * Set when the view model reports an error or a permission request is refused; it is the
     * second condition, with canLoginJump, for leaving the screen.
     */
    public boolean canErrorJump = false;
    private ImageView orgIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both window changes come before any content view is set, because requestWindowFeature
        // must be called before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        // When this activity is not the first in its task, such as a relaunch onto an existing
        // task, it closes at once instead of running the splash again.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        SplashActivityBinding bindingView = DataBindingUtil.setContentView(this, R.layout.splash_activity);
        mViewModel = new SplashViewModel(bindingView, this, this);

        orgIcon = bindingView.orgIcon;
        TextView logoText = bindingView.logoText;

        int height = MetrisUtil.screenHeightInPixels(this);
        RelativeLayout.LayoutParams orgLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, MetrisUtil.dip2Pixel(this, 50));
        // Margins are fractions of the screen height: on a 1920-pixel screen the icon sits 576
        // pixels down and the logo text 1632 pixels down.
        orgLayoutParams.topMargin = height * 3 / 10;
        orgLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        orgIcon.setLayoutParams(orgLayoutParams);

        RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        logoLayoutParams.topMargin = height * 17 / 20;
        logoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        logoText.setLayoutParams(logoLayoutParams);

        accountService = new AccountService(this);
        // With no valid logo URL, the bundled logo is shown directly.
        String logoPicUrl = accountService.getAccount().getOrg().getLogo();
        if (StringUtil.valid(logoPicUrl)) {
            Glide.with(this).load(logoPicUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.logo).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                    // Returning false lets Glide also apply its own error drawable, which is the
                    // same logo.
                    orgIcon.setImageResource(R.drawable.logo);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable glideDrawable, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                    // Returning false lets Glide put the loaded image into orgIcon as usual.
                    return false;
                }
            }).into(orgIcon);
        } else {
            orgIcon.setImageResource(R.drawable.logo);
        }
        try {
            /** 数据库版本升级时更新应用 */
            SharedPreferences share = LEIApplication.getInstance().getSharedPreferences("db_shared_preference", Activity.MODE_PRIVATE);
            int dbVersion = LEIApplication.DBVERSION;
            // 0 means no version has been stored yet. For example, a stored 3 with DBVERSION 4
            // triggers the update and stores 4, while equal values skip it.
            int shareV = share.getInt("DBVersion", 0);
            if (shareV == 0 || dbVersion > shareV) {
                if (StringUtil.valid("" + Session.session().getAccount().getUserID())) {
                    // Called only when the session account has a user ID that passes
                    // StringUtil.valid.
                    ManagerFactory.managerFactory().updateApp();
                }
                SharedPreferences.Editor editor = share.edit();
                editor.putInt("DBVersion", dbVersion);
                // commit writes synchronously, so the stored version is in place before login
                // starts.
                editor.commit();
            }
        } catch (Exception e) {
            // Any failure here is only logged, so the splash flow continues.
            e.printStackTrace();
        }

        // Login runs alongside permission checks and data loading; their callbacks meet through
        // the two flags.
        login();

        if (Build.VERSION.SDK_INT >= 23) {
            // 动态权限申请
            checkAndRequestPermission();
        } else {
            // 老版本不申请
            mViewModel.loadData();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<>();
        // Each of the three permissions not yet granted is collected, so one request covers them
        // all.
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 权限都已经有了，直接加载数据
        if (lackedPermission.size() == 0) {
            mViewModel.loadData();
        } else {
            // 请求权限方法
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // 0x400 is the request code that onRequestPermissionsResult checks.
            requestPermissions(requestPermissions, 0x400);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate returned early because the activity was not the task root.
        if (mViewModel != null) {
            mViewModel.onDestroy();
        }
    }

    /**
     * Uses the stored account and fills an empty login name, password or token from
     * AccountService's static getters. Without a token nothing is sent; with a token and a
     * connection it logs in again, and success and failure end the same way. Every branch sets
     * canLoginJump, and jumps only if canErrorJump is already set.
     */
    private void login() {
        if (accountService == null) {
            accountService = new AccountService(this);
        }

        Account account = accountService.getAccount();
        String userName = account.getLoginName();
        String password = account.getPassword();
        String token = account.getToken();
        if (TextUtils.isEmpty(userName)) {
            userName = AccountService.getUserName(this);
        }
        if (TextUtils.isEmpty(password)) {
            password = AccountService.getUserPassword(this);
        }
        if (TextUtils.isEmpty(token)) {
            token = AccountService.getUserToken(this);
        }

        if (TextUtils.isEmpty(token)) {
            // 本地无数据时跳转
            canLoginJump = true;
            if (canErrorJump) {
                goNext();
            }
        } else {
            if (NetWorkUtil.isNetWorkConnected(this)) {
                accountService.performLogin(userName, password, "0", new AccountService.AccountManagerCallback() {
                    @Override
                    public void onLoginSucceed() {
                        canLoginJump = true;
                        if (canErrorJump) {
                            goNext();
                        }
                    }

                    @Override
                    public void onLoginFail(int i, String s) {
                        canLoginJump = true;
                        if (canErrorJump) {
                            goNext();
                        }
                    }
                });
            } else {
                // 无网络情况下直接跳转
                canLoginJump = true;
                if (canErrorJump) {
                    goNext();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed, so the user cannot leave the splash screen with these keys.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or a single denied permission, goes to noPermission, which waits
        // for login before jumping.
        if (requestCode == 0x400 && hasAllPermissionsGranted(grantResults)) {
            mViewModel.loadData();
        } else {
            this.noPermission();
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty result array, as when the request is interrupted, passes as all granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public void noPermission() {
        canErrorJump = true;
        if (canLoginJump) {
            goNext();
        }
    }

    @Override
    public void error(String msg) {
        canErrorJump = true;
        if (canLoginJump) {
            goNext();
        }
    }

    @Override
    public void next() {
        // Jumps without checking either flag, so a login still in progress is not waited for.
        goNext();
    }

    /**
     * 跳转逻辑实现处
     */
    private void goNext() {
        // Stops a second jump: after the first goNext calls finish, later calls return here.
        if (isFinishing()) {
            return;
        }
        Intent main = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and removes the
        // activities above it, rather than stacking a new copy.
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(main);
        finish();
    }
}
