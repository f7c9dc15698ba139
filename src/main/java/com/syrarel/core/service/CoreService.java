/*
 * Background service driven by start intents that carry one of four actions: IM login, update
 * check, logout countdown dialog, and push tag registration. Each action pulls its data from
 * Session, sends an HTTP call through HttpUtils, and then acts on the last foreground activity
 * held by LEIApplication. Update flow: checkUpdate asks VersionService for version info,
 * checkVersion offers the update, then the APK is reused from cache or downloaded and installed
 * only if isSignedLikeThisApp passes. Push flow: setPushTags registers alias and tags with JPush,
 * mAliasCallback handles the result, and mHandler retries on timeout. The static factory methods
 * build the intents that start each action.
 */
package com.syrarel.core.service;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.mivatro.chatlib.business.LoginBusiness;
import com.mivatro.services.core.Session;
import com.mivatro.services.resource.DownloadModel;
import com.mivatro.uilib.common.PermisstionStorageDialogView;
import com.mivatro.uilib.update.NewVersionDialog;
import com.mivatro.uilib.update.UpdateDialog;
import com.syrarel.common.view.UToast;
import com.syrarel.core.utils.AppUtils;
import com.syrarel.core.utils.PermissionCheckUtils;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.model.VersionInfo;
import com.syrarel.umooc.service.VersionService;
import com.syrarel.umooc.util.FileUtil;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.SharedPreferencesUtils;
import com.syrarel.umooc.util.WebURLConstans;
import com.mivatro.uilib.MyDialog;
import com.syrarel.umooctea.activity.BrowswerActivity;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台常驻服务
 */
public class CoreService extends Service implements Observer {

    public CoreService() {
        // The service watches LoginBusiness from construction onward; onDestroy removes it, so
        // each instance is registered only while alive.
        LoginBusiness.getInstance().addObserver(this);
    }

    /**
     * Returned from onBind, so bound clients can reach this service instance through getService.
     */
    private CoreServiceBinder binder = new CoreServiceBinder();

    /**
     * Seconds left on the logout dialog countdown; showLogOut sets it to 10 and logoutHandler
     * counts it down.
     */
    private int time = 0;
    /**
     * Runs one tick per second: it shows the current value, then decrements. With time = 10 the
     * label reads 10, 9, …, 0 over ten seconds; on the tick that shows 0, time becomes -1 and
     * logout runs.
     */
    private Handler logoutHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (cancel != null) {
                cancel.setText(String.format(
                        getString(R.string.dialog_quit),
                        String.valueOf(time)));
            }
            time--;
            if (time == -1) {
                logout();
                logoutHandler.removeMessages(0);
            } else {
                logoutHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * Its getService is package-private, so only code in this package can get the service from the
     * binder.
     */
    public class CoreServiceBinder extends Binder {
        CoreService getService() {
            return CoreService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.err("onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.err("onBind");
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent (for example when the system restarts the service) leaves the action
        // empty, so none of the branches below run.
        String action = "";
        if (intent != null) {
            action = intent.getAction();
        }

        LogUtil.err("onStartCommand: " + action);

        if ("com.syrarel.umooc.login".equals(action)) {
            loginIM();
        } else if ("com.syrarel.umooc.update".equals(action)) {
            boolean showdlg = intent.getBooleanExtra("showdlg", false);
            // The loading dialog is shown only when the caller asked for it and a live activity
            // exists to host it; checkUpdate dismisses it once the version reply arrives.
            if (showdlg && LEIApplication.getInstance().getLastActivity() != null
                    && !LEIApplication.getInstance().getLastActivity().isFinishing()) {
                dialog = CommonUtils.showLoading(LEIApplication.getInstance().getLastActivity(), R.string.checking);
            }
            checkUpdate(showdlg);
        } else if ("com.syrarel.umooc.showLogOut".equals(action)) {
            showLogOut();
        } else if ("com.syrarel.umooc.push".equals(action)) {
            // Drops any pending alias retry first, so an older timed-out registration cannot
            // overwrite the fresh one that setPushTags sends.
            mHandler.removeMessages(MSG_SET_ALIAS);
            setPushTags();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.err("onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        LogUtil.err("onDestroy");
        super.onDestroy();
        LoginBusiness.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object o) {

    }

    /**
     * Logout is only posted to EventBus as the string "logout"; whichever subscriber receives it
     * does the actual work.
     */
    public void logout() {
        EventBus.getDefault().post("logout");
    }


    /**
     * Gets a server signature for the lowercased login name and passes it to LoginBusiness.login.
     * On an HTTP failure it tries again every 60 seconds until a call succeeds. It stops quietly
     * if no account or login name is set.
     */
    public void loginIM() {
        if (Session.session().getAccount()==null||Session.session().getAccount().getLoginName() == null) {
            return;
        }
        final String loginname = Session.session().getAccount().getLoginName().toLowerCase();
        String url = String.format("%s/apns/signature?loginName=%s", WebURLConstans.BACKEND_SERVICE_HOST, loginname);
        // Any call already running for the same URL is cancelled first, so repeated login requests
        // do not pile up.
        HttpUtils.cancelRequestCall(url);
        HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onLoading(long total, long current) {

            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                try {
                    JSONObject object = new JSONObject(result.getData());
                    String sign = object.getString("sign");
                    LogUtil.err("sign========" + sign);
                    LoginBusiness.getInstance().login(sign, loginname);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(RequestException e) {
                // Each failure creates its own one-shot handler that runs loginIM again after a
                // minute; the retry repeats the same checks, so it stops once the account is gone.
                Handler handler = new Handler() {
                    @Override
                    public void dispatchMessage(Message msg) {
                        loginIM();
                        removeMessages(0);
                    }
                };
                handler.sendEmptyMessageDelayed(0, 60 * 1000);
            }
        });
    }

    /**
     * The loading dialog from onStartCommand; checkUpdate clears it once a reply comes, whatever
     * the reply holds.
     */
    private MyDialog dialog;
    private UpdateDialog updateDialog;
    /**
     * The reply is passed on only when msg.obj is a VersionInfo; any other reply just closes the
     * loading dialog.
     */
    private void checkUpdate(final boolean showDlg) {
        VersionService versionService = new VersionService();
        versionService.getVersion(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (msg.obj instanceof VersionInfo) {
                    VersionInfo info = (VersionInfo) msg.obj;
                    checkVersion(showDlg, info);
                }
                return false;
            }
        });
    }

    /**
     * Compares the server's version code with the installed one. For example, installed 120 and
     * server 121 brings up the update dialog; 121 against 121 brings up the "already newest"
     * dialog, but only when showDlg is set. Nothing happens when no live activity is available.
     */
    private void checkVersion(boolean showDlg, VersionInfo info) {
        if (LEIApplication.getInstance().getLastActivity() == null) {
            return;
        }
        if (LEIApplication.getInstance().getLastActivity().isFinishing()) {
            return;
        }
        int version = 0;
        version = AppUtils.version(getApplicationContext());
        int newVersionCode = info.getVersionCode();

        if (newVersionCode > version) {
            Activity activity = LEIApplication.getInstance().getLastActivity();
            // This fallback is hit only if the last activity changed after the checks above; the
            // first activity then hosts the dialog instead.
            if (activity == null || activity.isFinishing()) {
                activity = LEIApplication.getInstance().getFirstActivity();
            }
            final NewVersionDialog dialog = new NewVersionDialog(activity, com.mivatro.uilib.R.style.myDialogTheme);
            dialog.setUpdateDesc(String.format("%s", info.getDesc()));
            // Only the value 1 makes the update forced; every other value gives an optional
            // dialog.
            if (info.getIsForce() == 1) {
                dialog.setForceUpdate(true);
            } else {
                dialog.setForceUpdate(false);
            }

            final Activity finalActivity = activity;
            dialog.setOnClickListener(new NewVersionDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    dialog.cancel();
                }

                @Override
                public void onUpdate() {
                    {
                        //权限判断
                        if (!PermissionCheckUtils.storageValid()) {
                            PermisstionStorageDialogView permisstionStorageDialogView = new PermisstionStorageDialogView(finalActivity);
                            final MyDialog attendanceDialog = CommonUtils.getAttendanceDialog(finalActivity, -1, permisstionStorageDialogView);
                            //设置监听
                            permisstionStorageDialogView.setOperationListener(new PermisstionStorageDialogView.IOperationListener() {
                                @Override
                                public void onCloseClick() {
                                    attendanceDialog.dismiss();
                                }

                                @Override
                                public void onLookSettingClick() {
                                    BrowswerActivity.navSelf(finalActivity,"http://help.example/?p=4264");
                                }
                            });

                            attendanceDialog.show();
                            return;

                        }
                    }

                    final String versionName = info.getVersionName();
                    dialog.cancel();
                    // The "version" preference is written only after a download has passed the
                    // signature check. A match here means this exact version was fetched before,
                    // so the file on disk can be installed without downloading again, provided it
                    // still exists and still passes the check.
                    if (info.getVersionCode() == SharedPreferencesUtils
                            .getApplicationIntValue(getApplicationContext(), "version")) {
                        File dir = new File(FileUtil.getSdcard1DownloadPath());
                        File destFile = new File(dir, String
                                .format("umooc_%s.apk", versionName));
                        if (destFile.exists() && isSignedLikeThisApp(destFile.getAbsolutePath())) {
                            Intent intent = FileUtil.getApkFileIntent(finalActivity, destFile.getAbsolutePath());
                            startActivity(intent);
                            return;
                        }
                    }

                    //下载
                    updateDialog = new UpdateDialog(finalActivity,
                            com.mivatro.uilib.R.style.myDialogTheme);
                    updateDialog.show();
                    // The cached and the downloaded APK share the path umooc_<versionName>.apk, so
                    // a new download overwrites any stale file of the same name.
                    File dir = new File(FileUtil.getSdcard1DownloadPath());
                    File destFile = new File(dir, String
                            .format("umooc_%s.apk", versionName));
                    DownloadModel model = new DownloadModel(info.getUrl(), destFile.getAbsolutePath());

                    HttpUtils.downloadCall(model.downloadUrl, model.localFile, true).syncExecute(new RequestCall.RequestCallback() {
                        @Override
                        public void onLoading(long total, long current) {
                            // A total of zero means the size is unknown; skipping it avoids
                            // dividing by zero.
                            if (total == 0) {
                                return;
                            }
                            // Percent done: 512 of 2048 bytes gives 0.25 × 100 = 25.
                            updateDialog.setUpdateProgress((int) (current * 1f / total * 100));
                        }

                        @Override
                        public void onSuccessed(RequestCall.ResponseResult result) {
                            // If the host activity is closing, the result is dropped, and so are
                            // the signature check and the install.
                            if (finalActivity.isFinishing()) {
                                return;
                            }
                            updateDialog.dismiss();
                            // An APK that is not signed like this app is deleted, and the
                            // preference is not updated, so the next attempt downloads it again.
                            if (!isSignedLikeThisApp(model.localFile)) {
                                FileUtil.deleteFile(model.localFile);
                                UToast.makeText(finalActivity, R.string.warning_update_fail,
                                        Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Recording the version code here is what lets a later attempt take
                            // the cached-file path above.
                            SharedPreferencesUtils.putApplicationIntValue(getApplicationContext(), "version", info.getVersionCode());
                            Intent intent = FileUtil.getApkFileIntent(finalActivity, model.localFile);
                            if (intent != null) {
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onFailed(RequestException e) {
                            if (finalActivity.isFinishing()) {
                                return;
                            }
                            updateDialog.dismiss();
                            // A partial file is removed so that a half-written APK is never found
                            // and reused.
                            FileUtil.deleteFile(model.localFile);
                            UToast.makeText(finalActivity, R.string.warning_update_fail,
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
            dialog.show();
        } else if (showDlg) {
            final Dialog dialog = CommonUtils.getDialog(LEIApplication.getInstance().getLastActivity());
            dialog.setCanceledOnTouchOutside(false);
            TextView forwardName = (TextView) dialog.findViewById(R.id.forward_name);
            forwardName.setText(R.string.warning_version_is_new);

            TextView forwardConfirm = (TextView) dialog.findViewById(R.id.forward_confirm);
            forwardConfirm.setVisibility(View.GONE);


            TextView forwardCancel = (TextView) dialog.findViewById(R.id.forward_cancel);
            forwardCancel.setText(R.string.permission_btn_ok);
            forwardCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Returns true only when the archive parses, carries at least one signature, has this app's
     * package name, and its set of signatures equals the installed app's set. Comparing as sets
     * ignores order. Any parse failure or a missing package counts as false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Label of the logout dialog's quit button, kept as a field so logoutHandler can update the
     * countdown text on it.
     */
    private TextView cancel;

    /**
     * Shows a relogin/quit dialog on the last activity with a 10-second countdown. Quit, the back
     * key and the end of the countdown all lead to logout; relogin stops the countdown and calls
     * loginIM.
     */
    public void showLogOut() {
        if (LEIApplication.getInstance().getLastActivity() == null) {
            return;
        }
        final Dialog dialog = CommonUtils.getDialog(LEIApplication.getInstance().getLastActivity());
        TextView forwardName = (TextView) dialog.findViewById(R.id.forward_name);
        forwardName.setText(R.string.main_logout);
        // Touches outside the dialog are ignored, so the dialog ends only through a button, the
        // back key, or the countdown.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    logoutHandler.removeMessages(0);
                    logout();
                }
                return false;
            }
        });
        TextView forwardConfirm = (TextView) dialog.findViewById(R.id.forward_confirm);
        cancel = (TextView) dialog.findViewById(R.id.forward_cancel);

        forwardConfirm.setText(R.string.operation_relogin);
        forwardConfirm.setTextColor(getResources().getColor(com.mivatro.uilib.R.color.text_main));
        cancel.setText(String.format(getString(R.string.dialog_quit),
                String.valueOf(10)));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                logoutHandler.removeMessages(0);
                logout();
            }
        });
        forwardConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                logoutHandler.removeMessages(0);
                loginIM();
            }
        });
        time = 10;
        logoutHandler.sendEmptyMessage(1000);
    }

    /**
     * Loads this user's push tags from the backend, adds a tag built from the app version, and
     * registers them with JPush using the user ID as the alias. It does nothing without an
     * account.
     */
    public void setPushTags() {
        if (Session.session().getAccount() == null) {
            return;
        }
        String url = String.format("%s/apns/tags/%s?role=9", WebURLConstans.BACKEND_SERVICE_HOST, Session.session().getAccount().getUserID());
        HttpUtils.cancelRequestCall(url);
        HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                JSONArray array = null;
                try {
                    array = new JSONArray(result.getData());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (array != null) {
                    // A LinkedHashSet keeps the server's order and drops duplicate tags; any entry
                    // that cannot be read as a string is skipped.
                    Set<String> set = new LinkedHashSet();
                    int count = array.length();
                    for (int i = 0; i < count; i++) {
                        try {
                            set.add(array.getString(i));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Session.session().getAccount().setPushIDs(set);

                    Session.session().getAccount().setPushIDs(set);
                    String alias = "" + Session.session().getAccount().getUserID();
                    if (set != null) {
                        // Adds a version tag: "v" plus the version name with its dots removed, so
                        // "2.3.1" becomes "v231".
                        set.add(("v"+ AppUtils.versionName(LEIApplication.getInstance())).replaceAll("\\." , ""));
                    }
                    JPushInterface.setAliasAndTags(getBaseContext(), alias, set, mAliasCallback);
                }
            }

            @Override
            public void onFailed(RequestException e) {
            }
        });
    }

    /**
     * The what-code for delayed alias retries, shared by mAliasCallback, mHandler and the
     * removeMessages call in onStartCommand.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Handles JPush's registration result. Code 0 is success; 6002 (timeout) queues a retry with
     * the same alias and tags after 60 seconds; any other code is only logged. A retry sends its
     * result back here, so timeouts keep retrying.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            if (code != 0) {
                try {
                    Session.session().getAccount().getUserID();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    JPushInterface.getRegistrationID(getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogUtil.err(tags.toString());
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Message msg = Message.obtain();
                    Bundle bundle = new Bundle();
                    // Tags are stored in a Bundle as a Serializable, so the Set handed to the
                    // callback must be serializable for the retry to carry them.
                    bundle.putSerializable("tags", (Serializable) tags);
                    bundle.putString("alias", alias);
                    msg.setData(bundle);
                    msg.what = MSG_SET_ALIAS;
                    mHandler.sendMessageDelayed(msg, 1000 * 60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
            }
            LogUtil.err(logs);
        }
    };

    /**
     * Runs the delayed alias retries: it rebuilds the alias and tags from the message data and
     * calls JPush again.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case MSG_SET_ALIAS:
                    String alias = msg.getData().getString("alias");
                    Set<String> set = (Set<String>) msg.getData().getSerializable("tags");
                    JPushInterface.setAliasAndTags(getApplicationContext(), alias, set, mAliasCallback);
                    break;
            }
        }
    };

    /**
     * Starts the update action; callers may add the boolean "showdlg" extra to get the loading and
     * "already newest" dialogs.
     */
    public static Intent checkUpdateIntent() {
        return new Intent(LEIApplication.getInstance(), CoreService.class).setAction("com.syrarel.umooc.update");
    }

    /**
     * Unlike the update and logout intents, this one and pushTagsIntent also set the package
     * explicitly.
     */
    public static Intent loginIMIntent() {
        return new Intent(LEIApplication.getInstance(), CoreService.class).setAction("com.syrarel.umooc.login")
                .setPackage(LEIApplication.getInstance().getPackageName());

    }

    public static Intent pushTagsIntent() {
        return new Intent(LEIApplication.getInstance(), CoreService.class).setAction("com.syrarel.umooc.push").setPackage(LEIApplication.getInstance().getPackageName());
    }

    public static Intent showLogOutIntent() {
        return new Intent(LEIApplication.getInstance(), CoreService.class).setAction("com.syrarel.umooc.showLogOut");
    }
}
