/*
 * Hosts the login screen. The layout is bound through data binding, and a LoginViewModel drives
 * the form and calls back here on success or failure. Button actions arrive as plain string events
 * on the EventBus, which is registered in onCreate and unregistered in onDestroy. On success the
 * activity returns result code 100 with a "login" extra and closes with a custom slide transition.
 * On failure it shows a message dialog, or a download prompt for code 3001.
 */
package com.syrarel.umooc.activity;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mivatro.services.core.Session;
import com.syrarel.core.interfaces.IActivityInit;
import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ActivityLoginBinding;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.util.DialogUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.viewmodel.LoginViewModel;
import com.syrarel.umooc.viewmodel.LoginViewModelCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements IActivityInit, LoginViewModelCallBack {
    private boolean mInitilized;

    private LoginViewModel loginViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The no-title feature has to be requested before any content view is set, which happens
        // later in initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initViews(savedInstanceState);
        initVariables(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The view model is asked to resume only when an account with a valid login name is
        // already held.
        if (mAccount != null && StringUtil.valid(mAccount.getLoginName())) {
            loginViewModel.resume();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        ActivityLoginBinding activityLoginBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        loginViewModel = new LoginViewModel(activityLoginBinding.loginView, this, this);
    }

    @Override
    public void initVariables(Bundle savedInstanceState) {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void cancelLoad() {
    }

    /**
     * Events are delivered on the main thread. Any string other than the three handled here is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(String text) {
        switch (text) {
            case "register":
                onRegister();
                return;
            case "forget_password":
                onForgetPassword();
                return;
            case "login":
                loginViewModel.login();
                return;
            default:
        }

    }

    @Override
    public void onLoginSucceed() {
        hideProgressDialog();
        // Caches the session's account before returning to the caller.
        mAccount = Session.session().getAccount();
        Intent intent = new Intent();
        intent.putExtra("login", true);
        // The caller receives result code 100 along with the "login" boolean extra set to true.
        this.setResult(100, intent);
        finish();
    }

    @Override
    public void onLoginFail(int returnValue, String errorInfo) {
        mAccount = null;
        hideProgressDialog();
        // A null or empty message falls back to the generic network-error text.
        if (errorInfo == null || "".equals(errorInfo)) {
            errorInfo = getResources().getString(R.string.networkerror);
        }
        // No dialog is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // 3001: this client version is no longer supported, offer the download page
        if (returnValue == 3001) {
            final Dialog dialog = CommonUtils.getDialog(this);
            dialog.setCanceledOnTouchOutside(false);
            // Hides the two-button row and turns the single button into a download action.
            // Pressing it closes the dialog and opens the download page through an ACTION_VIEW
            // intent.
            dialog.findViewById(R.id.double_but).setVisibility(View.GONE);
            TextView cancleView = (TextView) dialog.findViewById(R.id.ikonwn);
            TextView nameView = (TextView) dialog.findViewById(R.id.forward_name);
            nameView.setText(errorInfo);
            cancleView.setVisibility(View.VISIBLE);
            cancleView.setText(R.string.operation_forward_download);
            cancleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Uri uri = Uri.parse("https://app.example/web/downloadapp2.html");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });

            if (!isFinishing()) {
                dialog.show();
            }
        } else {
            DialogUtil.showSingleDialog(this, errorInfo);
        }
    }

    public void onRegister() {
        ActivityRouter.register(this);
    }

    public void onForgetPassword() {
        ActivityRouter.forgetPassword(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending login before unregistering from the event bus that onCreate
        // registered with.
        loginViewModel.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a progress dialog exists, Back cancels the running login and returns focus to the
        // form instead of leaving the screen.
        if (getProgressDialog() != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hideProgressDialog();
                loginViewModel.setFocus();
                loginViewModel.cancel();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && mInitilized) {
            mInitilized = false;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the login slide transition replaces the default one on
        // every close, including after a successful login.
        overridePendingTransition(R.anim.login_slide_in, R.anim.login_slide_out);
    }
}
