/*
 * Base for the app's activities. Each instance joins LEIApplication's activity list when created
 * and leaves it on destroy, and reloads the session account. It forwards resume and pause to JPush
 * and the analytics agent, and gives subclasses a reusable progress dialog, keyboard helpers and
 * SharedPreferences accessors that are per user or device-wide.
 */
package com.syrarel.umooc.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.mivatro.uilib.utils.StatusBarUtils;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.service.AppService;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.mivatro.uilib.MyDialog;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity implements View.OnClickListener {
    protected MyDialog progressDialog;
    protected final int TOAST_SHORT = Toast.LENGTH_SHORT;
    public Account mAccount;
    /**
     * Intent extra keys that activities use to pass a course id, a stored course and a chapter
     * position.
     */
    public static final String IntentKeyCourseID = "courseid";
    public static final String IntentKeyStoreCourse = "IntentKeyStoreCourse";
    public static final String IntentKeyChapterPosition = "IntentKeyLesson";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //判断是否退出
        Intent intent = getIntent();
        if (intent != null) {
            // A "logoutBack" extra finishes every tracked activity before this one adds itself, so
            // it becomes the only one in the list.
            if (intent.getBooleanExtra("logoutBack", false)) {
                LEIApplication.getInstance().finishProgram(null);
            }
        }
        LEIApplication.getInstance().addActivity(this);
        ManagerFactory.checkManagerFactory(this);
        // Read once at creation, so a login or logout while the activity is alive is not reflected
        // in mAccount.
        mAccount = Session.session().getAccount();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every screen except the splash gets the light status bar style with a white background.
        if (!(this instanceof SplashActivity)) {
            StatusBarUtils.setMode(this, 1, R.color.white_bg);
        }
    }

    /**
     * @param s
     * @description 弹出进度框 带内容文本
     */
    public void showProgressDialog(String s) {
        // The dialog is created lazily and reused until hideProgressDialog cancels it and sets it
        // to null.
        if (progressDialog == null) {
            progressDialog = new MyDialog(this, R.style.myDialogTheme,
                    ViewUtil.inflate(this, null, R.layout.commen_load_layout));
        }
        // With an invalid text the title view keeps its earlier state, which may be text from a
        // previous call on the reused dialog.
        if (StringUtil.valid(s)) {
            TextView load_title = (TextView) progressDialog.findViewById(R.id.load_title);
            load_title.setVisibility(View.VISIBLE);
            load_title.setText(s);
        }
        progressDialog.show();
    }

    /**
     * @param resid
     * @description 弹出进度框，资源id
     */
    public void showProgressDialog(int resid) {
        if (progressDialog == null) {
            progressDialog = new MyDialog(this, R.style.myDialogTheme,
                    ViewUtil.inflate(this, null, R.layout.commen_load_layout));
        }

        // -1 means show the dialog without changing the title.
        if (resid != -1) {
            TextView load_title = (TextView) progressDialog.findViewById(R.id.load_title);
            load_title.setVisibility(View.VISIBLE);
            load_title.setText(BaseActivity.this.getString(resid));
        }
        progressDialog.show();
    }

    /**
     * @description 弹出进度框,不带内容
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new MyDialog(this, R.style.myDialogTheme,
                    ViewUtil.inflate(this, null, R.layout.commen_load_layout));
        }
        // Hides the title explicitly, since a reused dialog may still show text from an earlier
        // call.
        TextView load_title = (TextView) progressDialog.findViewById(R.id.load_title);
        load_title.setVisibility(View.GONE);
        progressDialog.show();
    }

    public void showKeyBoard(View view) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }

    public void hideKeyBoard(View view) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public MyDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * @description 隐藏progressDialog
     */
    public void hideProgressDialog() {
        // Does nothing while the activity is finishing. The dialog is dropped only when it was
        // showing, so the next show call builds a fresh one.
        if (!isFinishing()) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    try {
                        progressDialog.cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    progressDialog = null;
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Errors from leaving the application's list are swallowed so that super.onDestroy always
        // runs.
        try {
            LEIApplication.getInstance().removeActivity(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Returns a new forward-dialog every call; the caller has to show it.
     */
    public MyDialog getDialog(){
        View forward_dialog = View.inflate(this, R.layout.forward_dialog, null);
        return new MyDialog(this,R.style.myDialogTheme,forward_dialog, 1);
    }
    /**
     * 友盟统计
     */
    public void Mobclick(String key) {
        // Sends the event key to AppService with the "ACTION_MobclickAgent" action instead of
        // reporting it from the activity itself.
        Intent intent = new Intent(BaseActivity.this, AppService.class);
        intent.setAction("ACTION_MobclickAgent");
        intent.putExtra("action", key);
        startService(intent);
    }

    public boolean getBooleanSharedPre(String key) {
        // Uses the per-user file from getSharePref; a missing key reads as true.
        SharedPreferences sp = LEIApplication.getInstance().getSharePref("BankAppSharedPreference");
        return sp.getBoolean(key, true);
    }

    public String getStringSharedPre(String key) {
        SharedPreferences sp = LEIApplication.getInstance().getSharePref("BankAppSharedPreference");
        // A missing key reads as null.
        return sp.getString(key, null);
    }

    public void putBooleanSharedPre(String key, boolean what) {
        SharedPreferences sp = LEIApplication.getInstance().getSharePref("BankAppSharedPreference");
        // commit writes synchronously, so the value is stored before this method returns.
        sp.edit().putBoolean(key, what).commit();
    }

    /**
     * Device-wide, whoever is logged in; -1 when unset.
     */
    public int getIntegerSharedPreNoUser(String key) {
        return getSharedPreferences("BankAppSharedPreference", MODE_PRIVATE).getInt(key, -1);
    }

    public void putIntegerSharedPreNoUser(String key, int value) {
        // Writes to the same device-wide file that getIntegerSharedPreNoUser reads, not the
        // per-user one.
        getSharedPreferences("BankAppSharedPreference", MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public void showMsg(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }


    public StoreCourse getCourse(String id) {
        // Looks the course up through the course manager of the shared ManagerFactory.
        return ManagerFactory.managerFactory().courseManager().getStoreCourse(id);
    }

    @Override
    public void onClick(View v) {

    }
}
