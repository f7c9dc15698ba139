/*
 * Sets up process-wide state when the process starts: push service, the manifest database version,
 * the version code, the device ID, the crash handler, a first network snapshot and a shutdown
 * receiver. Static fields hold that state so other code can read it without a context, and
 * getInstance returns the instance stored in onCreate. Activities register themselves in an
 * ordered list, which finishProgram, goHome and forwardLoginActivity walk to close screens. It
 * also builds per-user storage folders, reads per-user preferences that control downloads and
 * notifications, and posts notifications with a custom layout.
 */
package com.syrarel.umooc;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.generic.UnCeHandler;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.model.UserInfo;
import com.syrarel.umooc.receiver.DeviceStatusReceiver;
import com.syrarel.umooc.util.DateUtil;
import com.syrarel.umooc.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class TskApplication extends Application {
    /**
     * Set by makeTskBaseDir only when external storage can be used; otherwise it keeps its earlier
     * value.
     */
    public static File appBaseDir;
    public static File mCacheDir;
    /**
     * Set to true once the external umooc folders exist or are created, and never reset to false
     * in this class.
     */
    public static boolean sdAvailable;
    private static TskApplication globalContext = null;
    public static int appVersionCode;
    public static String devicetoken;
    public static final int SDK_LEVEL = Build.VERSION.SDK_INT;
    /**
     * Holds registered activities in the order they were added, so the last element is the most
     * recently added one.
     */
    private ArrayList<Activity> ctxs = new ArrayList<Activity>();
    /**
     * Read from an integer "DBVersion" meta-data entry on the application element of the manifest.
     */
    public static int DBVERSION;
    /**
     * A snapshot of the active network taken in onCreate; nothing in this class refreshes it.
     */
    public static NetworkInfo mNetworkInfo;
    public static boolean mSetPushtagsSuccess = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The push SDK is initialised before anything else, so it is ready even if a later step
        // fails.
        JPushInterface.init(this);
        // Set before any other step, so getInstance works for code that runs during the rest of
        // startup.
        globalContext = this;
        try {
            PackageManager pm = getPackageManager();
            DBVERSION = (Integer) (pm.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("DBVersion"));
            appVersionCode = pm.getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // ANDROID_ID serves as the device token, so the value is tied to the device rather than to
        // a push registration.
        devicetoken = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        UnCeHandler unCeHandler = new UnCeHandler(this);
        // Installed as the default handler, so it receives exceptions from every thread that has
        // no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(unCeHandler);

        ConnectivityManager conMan = (ConnectivityManager) this
                .getSystemService(CONNECTIVITY_SERVICE);
        mNetworkInfo = conMan.getActiveNetworkInfo();
        DeviceStatusReceiver mReceiver = new DeviceStatusReceiver();
        IntentFilter filter_shutdown = new IntentFilter(Intent.ACTION_SHUTDOWN);
        // Only the shutdown broadcast is registered, and the receiver stays registered for the
        // life of the process.
        registerReceiver(mReceiver, filter_shutdown);

    }

    public boolean checkRecordPermission() {
        PackageManager pm = getPackageManager();
        // This checks whether the permission is granted at package level; it asks the user for
        // nothing.
        int result = pm.checkPermission(Manifest.permission.RECORD_AUDIO,
                getPackageName());
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @SuppressWarnings("unused")
    private void getPermisson(Context context) {
        try {
            PackageManager pm = context.getPackageManager();

            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

            // Here we've got the package id from the context
            String pkgName = pi.packageName;

            // Now we need to get the package information of the desired
            // package!
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName,
                    PackageManager.GET_PERMISSIONS);

            // This ok so far, we've got some information now about the
            // requested permissions
            String[] requestedPermissions = pkgInfo.requestedPermissions;

            // Log every requested permission
            for (int i = 0; i < requestedPermissions.length; i++) {
                String permName = requestedPermissions[i];
                // A permission the system doesn't know throws NameNotFoundException, which ends
                // the loop and logs one error line.
                PermissionInfo tmpPermInfo = pm.getPermissionInfo(permName, 0);
                pm.getPermissionGroupInfo(tmpPermInfo.group, 0);

                LogUtil.err(i + "-" + permName + "\n");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("##ddd", "Could'nt retrieve permissions for package");
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Requires a logged-in user, because the login name becomes a folder name. The layout on
     * external storage is <external>/syrarel/umooc/<loginName>/cache. Without external storage
     * only mCacheDir is set, and appBaseDir keeps its old value.
     */
    public void makeTskBaseDir() {
        String baseDir = makeDir();

        if (baseDir != null) {
            // Layout: <external>/syrarel/umooc/<loginName>/cache.
            File tskDir = new File(baseDir + "/" + "umooc");

            if (!tskDir.exists()) {
                if (tskDir.mkdir()) {
                    sdAvailable = true;
                }
            } else {
                sdAvailable = true;
            }

            File tempDir = new File(
                    tskDir,
                    ManagerFactory.managerFactory().accountManager().getUser()
                            .getLoginName());
            if (!tempDir.exists()) {
                if (tempDir.mkdir()) {
                    sdAvailable = true;
                }
            } else {
                sdAvailable = true;
            }
            appBaseDir = tempDir;

            File cacheDir = new File(appBaseDir.getAbsolutePath() + "/cache");
            if (!cacheDir.exists()) {
                // The result of mkdir is ignored, so mCacheDir points at this path even if
                // creating it failed.
                cacheDir.mkdir();
            }
            mCacheDir = cacheDir;
        } else {
            // The fallback is internal cache/<loginName>. If that folder can't be created, the
            // cache root itself is used.
            File cacheDir = new File(getCacheDir(), ManagerFactory
                    .managerFactory().accountManager().getUser().getLoginName());
            if (!cacheDir.exists()) {
                if (cacheDir.mkdir()) {
                    mCacheDir = cacheDir;
                } else {
                    mCacheDir = getCacheDir();
                }
            } else {
                mCacheDir = cacheDir;
            }
        }
    }

    /**
     * Returns the absolute path of <external>/syrarel when storage is mounted and the folder
     * exists or can be created, and null in every other case.
     */
    private String makeDir() {
        String mExternalDirPath = "";
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        File external = Environment.getExternalStorageDirectory();
        mExternalDirPath = external.toString() + "/syrarel";
        final File mExtDir = new File(mExternalDirPath);
        if (mExtDir.exists()) {
            return mExtDir.getAbsolutePath();
        }
        if (mExtDir.mkdir()) {
            return mExtDir.getAbsolutePath();
        }
        return null;
    }

    /**
     * 显示手机系统设置的 已安装应用程序信息界面
     * 
     * @param context
     *            上下文
     */
    public void showInstalledAppDetails(Context context) {
        String SCHEME = "package";
        String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
        String APP_PKG_NAME_22 = "pkg";
        String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
        String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
        Toast.makeText(context, "请设置录音权限！", Toast.LENGTH_LONG).show();
        Intent intent = new Intent();

        // Reads the package name from the stored instance, so onCreate must have run first.
        String packageName = globalContext.getApplicationInfo().packageName;

        // API 9 and above have a public settings action that takes a "package:" URI. Older
        // releases need an explicit component, whose extra key is "pkg" on API 8 and the longer
        // key below that.
        if (SDK_LEVEL >= 9) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts(SCHEME, packageName, null);
            intent.setData(uri);
        } else { // 2.2 和 2.1 中，InstalledAppDetails 使用的 APP_PKG_NAME 不同。
            final String appPkgName = (SDK_LEVEL == 8 ? APP_PKG_NAME_22
                    : APP_PKG_NAME_21);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(APP_DETAILS_PACKAGE_NAME,
                    APP_DETAILS_CLASS_NAME);
            intent.putExtra(appPkgName, packageName);
        }
        context.startActivity(intent);
    }

    public void finishProgram() {
        for (Activity ctx : ctxs) {
            if (ctx != null) {
                ctx.finish();
            }
        }
        // Kills the process right after the finish calls, so no onDestroy is guaranteed to run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void goHome() {
        for (Activity ctx : ctxs) {
            // Keeps every MainActivity instance and finishes all other screens, leaving the main
            // screen on top.
            if (ctx != null && !(ctx instanceof MainActivity)) {
                ctx.finish();
            }
        }
    }

    public void forwardLoginActivity() {
        for (Activity ctx : ctxs) {
            // Finishes every registered activity but leaves the process alive, unlike
            // finishProgram.
            if (ctx != null) {
                ctx.finish();
            }
        }
    }

    public void removeActivity(Activity a) {
        ctxs.remove(a);
    }

    public void addActivity(Activity a) {
        ctxs.add(a);
    }

    public Activity getLastActivity() {
        // Returns null when nothing is registered.
        return (ctxs != null && ctxs.size() != 0) ? ctxs.get(ctxs.size() - 1)
                : null;
    }

    public boolean hasFocusActivity(Class<?> clazz) {
        boolean hasFocusActivity = false;
        for (Activity a : ctxs) {
            // Compares exact classes, so an instance of a subclass of clazz doesn't match.
            if (a.getClass() == clazz) {
                hasFocusActivity = true;
                break;
            }
        }
        return hasFocusActivity;
    }

    public boolean canDownload() {
        SharedPreferences prefs = this.getSharedPreferences(
                "BankAppSharedPreference", 0);
        boolean support = prefs.getBoolean(
                "BankAppSharedPreferenceKeySettingWifi", false);
        // Downloads are always allowed when the Wi-Fi-only setting is off. When it is on, they are
        // allowed only on connected Wi-Fi. Example: setting on and mobile connected gives code 2,
        // so the result is false.
        return (!support) || (support && checkNetworkInfo() == 1);
    }

    public int checkNetworkInfo() {
        ConnectivityManager conMan = (ConnectivityManager) this
                .getSystemService(CONNECTIVITY_SERVICE);
        // mobile
        NetworkInfo.State mobile = null;
        // The mobile lookup is guarded because a device without a mobile radio may report no
        // mobile network. In that case the lookup throws, and mobile stays null.
        try {
            mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
                    .getState();
        } catch (Exception e) {
        }
        // wifi
        NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                .getState();
        // Codes: 1 means Wi-Fi is connected, 2 means mobile is connected, 11 means Wi-Fi is
        // connecting, 12 means mobile is connecting, and -1 means none of these. Connected Wi-Fi
        // wins over everything else.
        NetworkInfo.State state = wifi;
        int stateCode = -1;
        if (NetworkInfo.State.CONNECTED != state) {
            state = mobile;
            if (NetworkInfo.State.CONNECTED == state) {
                stateCode = 2;
            } else if (NetworkInfo.State.CONNECTING == wifi) {
                stateCode = 11;
            } else if (NetworkInfo.State.CONNECTING == mobile) {
                stateCode = 12;
            }
        } else {
            stateCode = 1;
        }
        return stateCode;
    }

    public SharedPreferences getSharePref(String name) {
        UserInfo ui = ManagerFactory.managerFactory().accountManager()
                .getUser();
        // Preference files are kept per user. For example, "notify_default" becomes
        // "notify_default_42" for user ID 42, and the plain name is used when no one is logged in.
        return ui == null ? getSharedPreferences(name, MODE_PRIVATE)
                : getSharedPreferences(name + "_" + ui.getUserID(),
                        MODE_PRIVATE);
    }

    public boolean getNotifyDefault(String name) {
        // A switch that has never been set counts as on.
        return getSharePref("notify_default").getBoolean(name, true);
    }

    public void setNotifyDefault(String name, boolean status) {
        getSharePref("notify_default").edit().putBoolean(name, status).commit();
    }

    public static TskApplication getInstance() {
        return globalContext;
    }

    public void notify(int layoutID, String title, String content,
            Context fromActivity, Class<?> openActivity,
            HashMap<String, String> params, String showStatusContent) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notif = new Notification();

        Intent intent = new Intent();
        // Without openActivity the intent has no target, so tapping the notification only
        // dismisses it.
        if (openActivity != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(fromActivity, openActivity);
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    intent.putExtra(key, params.get(key));
                }
            }
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means intents that match here share one
        // PendingIntent, and the newest extras replace the older ones.
        notif.contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        notif.tickerText = showStatusContent;
        // setIcon
        notif.icon = R.drawable.notify;
        notif.when = System.currentTimeMillis();

        // Lights, sound and vibration each come from the current user's notify_default preferences
        // and are added to the defaults bitmask one by one.
        boolean lights = getNotifyDefault("lights");
        boolean sounds = getNotifyDefault("sounds");
        boolean vibrate = getNotifyDefault("vibrate");

        if (lights) {
            notif.defaults |= Notification.DEFAULT_LIGHTS;
        }
        if (sounds) {
            notif.defaults |= Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            notif.defaults |= Notification.DEFAULT_VIBRATE;
        }
        notif.flags = Notification.FLAG_AUTO_CANCEL;

        RemoteViews contentView = new RemoteViews(getPackageName(), layoutID);
        contentView.setTextViewText(R.id.notification_title, title);
        String time = DateUtil.chatFormDate(Calendar.getInstance().getTime());
        contentView.setTextViewText(R.id.notification_time, time);
        contentView.setTextViewText(R.id.notification_content, content);
        contentView.setImageViewResource(R.id.notification_icon, R.drawable.icon);

        notif.contentView = contentView;

        // layoutID also serves as the notification ID, so a new notification with the same layout
        // replaces the earlier one.
        mNotificationManager.notify(layoutID, notif);
    }
}
