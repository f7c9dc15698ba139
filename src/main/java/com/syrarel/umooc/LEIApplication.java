/*
 * Sets up the app process and serves as a shared helper for activities. onCreate initialises crash
 * reporting, analytics, push, HTTP, the WeChat and QQ SDK handles and the IM business layer. Once
 * per install it also creates local folders and database tables, then the instance is reachable
 * through the static getInstance. The instance keeps a list of live activities that BaseActivity
 * fills and drains, and the dialog helpers draw on the newest entry in that list. It also picks
 * storage folders (external when mounted, otherwise the internal cache), derives per-user
 * SharedPreferences names from the session account, and offers bitmap, clipboard and network-state
 * helpers.
 */
package com.syrarel.umooc;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDexApplication;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.jifeng.okhttp.HttpUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.chatlib.business.InitBusiness;
import com.mivatro.courselib.context.CourseLibContext;
import com.mivatro.courselib.context.CourseLibContextInterface;
import com.mivatro.services.GlobalConfig;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.mivatro.services.course.dto.Glossary;
import com.mivatro.services.resource.CoursePageDownloadModel;
import com.mivatro.services.resource.DownloadModel;
import com.mivatro.uilib.smartrefresh.SmartRefreshLayout;
import com.mivatro.uilib.smartrefresh.api.DefaultRefreshHeaderCreator;
import com.mivatro.uilib.smartrefresh.api.RefreshHeader;
import com.mivatro.uilib.smartrefresh.api.RefreshLayout;
import com.mivatro.uilib.smartrefresh.header.UmoocHeader;
import com.tencent.TIMLogLevel;
import com.tencent.bugly.Bugly;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.syrarel.common.utils.Foreground;
import com.syrarel.cordova.WebActivity;
import com.syrarel.core.utils.AppUtils;
import com.syrarel.core.utils.PrefManager;
import com.syrarel.core.utils.ZipUtils;
import com.syrarel.umooc.contact.model.ContactModel;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.model.db.SystemNotifyModel;
import com.syrarel.umooc.util.FileUtil;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.WebURLConstans;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.lingala.zip4j.exception.ZipException;

public final class LEIApplication extends MultiDexApplication implements CourseLibContextInterface {


    public static final String SPLASH_APPID = "YOUR_SPLASH_APP_ID";
    public static final String SPLASH_POSID = "YOUR_SPLASH_POS_ID";

    /**
     * Activities in creation order: BaseActivity adds itself in onCreate and removes itself in
     * onDestroy, and course-library activities come in through addCourseLibActivities, so index 0
     * is the oldest and the last index the newest.
     */
    public ArrayList<Activity> ctxs = new ArrayList<Activity>();
    /**
     * Written by makeDir: true when external storage is mounted, false when it is not or the
     * external folder cannot be created.
     */
    public static boolean sdAvailable;
    /**
     * Set only by makeTskBaseDir when external storage is usable; while it is null, getBaseDir
     * falls back to the internal cache directory.
     */
    public static File appBaseDir;
    public static File mCacheDir;
    /**
     * Read from the manifest meta-data "DBVersion" at the very end of onCreate, so it holds 0
     * until then.
     */
    public static int DBVERSION;
    private static final String QQ_ID = "YOUR_QQ_APP_ID";

    private static final String WECHAT_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI wxapi;

    /**
     * Null until onCreate assigns it, so getInstance and getBitmapUtils must not be used before
     * the application has been created.
     */
    private static LEIApplication globalContext;

    private Tencent mTencent;
    private static BitmapUtils bitmapUtils;
    private BitmapDisplayConfig mBigPicDisplayConfig;

    //设置默认样式
    static {
        // Runs at class load, before any SmartRefreshLayout exists, so every refresh layout in the
        // app gets a UmoocHeader as its default pull-down header.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context , RefreshLayout layout) {
                return new UmoocHeader(context);
            }
        });
    }

    /**
     * The order matters: Bugly is initialised first so that crashes during the remaining setup are
     * reported, and initDB runs before DBVERSION is read.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate() {
        super.onCreate();
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
        // Leaves uncaught-exception capture to Bugly, so the analytics agent does not also catch
        // crashes.
        MobclickAgent.setCatchUncaughtExceptions(false);
        ManagerFactory.checkManagerFactory(this);
        // From here on getInstance returns this object; the ManagerFactory call above runs before
        // that point.
        globalContext = this;
        CourseLibContext.setContext(this, this);
        // The backend host settings are copied into the services library's global config before
        // HTTP and the IM layer start.
        GlobalConfig.host = WebURLConstans.BACKEND_SERVICE_HOST;
        GlobalConfig.course_host = WebURLConstans.BACKEND_SERVICE_HOST_COURSE;
        GlobalConfig.host_new = WebURLConstans.BACKEND_SERVICE_HOST_NEW;
        initJpushSdk();
        HttpUtils.init(this);
        Foreground.init(this);
        regToWx();
        regToQQ();
        initIM();
        initDB();
        DBVERSION = AppUtils.getIntMeta(this, "DBVersion");
    }

    private void initJpushSdk() {
        //在调试模式，可以在 LogCat 中看到这个 TAG。
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    private void initIM() {
        // The IM layer starts at INFO log level, and the contact model is then plugged in as its
        // contact source.
        InitBusiness.start(this, TIMLogLevel.INFO.ordinal());
        InitBusiness.contactProxy = ContactModel.getContactModel();
    }

    private void initDB() {
        PrefManager prefManager = new PrefManager(this, "db");
        // The "init" flag in the "db" preferences makes directory and table creation run only on
        // the first launch after install or data wipe.
        if (!prefManager.getBoolean("init", false)) {
            checkAndInitAppDirs();
            initDbAndTables();
            // The flag is written even if initDbAndTables caught a DbException, because that
            // exception does not leave initDbAndTables.
            new PrefManager(this, "db").put("init", true);
            LogUtil.err("dbinit...");
        }
    }

    private void initExtractZip() {
        try {
            ZipUtils.unZipAssetZipFile(this, "attendance.zip", AppUtils.appDirectory(this) + "/attendance.zip", AppUtils.appDirectory(this) + "/h5/activities");
            ZipUtils.unZipAssetZipFile(this, "growth.zip", AppUtils.appDirectory(this) + "/growth.zip", AppUtils.appDirectory(this) + "/h5");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ZipException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void checkAndInitAppDirs() {
        FileUtil.makeDir(getDatabasePath("test"));
        FileUtil.makeDir(getCacheDir());
        FileUtil.makeDir(getFilesDir());
    }

    private void initDbAndTables() {
        try {
            // All four tables share one try block, so a failure on one table skips the tables
            // after it; createTableIfNotExist leaves existing tables as they are.
            DbUtils.create(getBaseContext()).createTableIfNotExist(CoursePageDownloadModel.class);
            DbUtils.create(getBaseContext()).createTableIfNotExist(DownloadModel.class);
            DbUtils.create(getBaseContext()).createTableIfNotExist(SystemNotifyModel.class);
            DbUtils.create(getBaseContext()).createTableIfNotExist(Glossary.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void regToQQ() {
        // The returned handle is kept so that callers can reach it through getTencent.
        mTencent = Tencent.createInstance(QQ_ID, getApplicationContext());
    }

    public Tencent getTencent() {
        return mTencent;
    }

    private void regToWx() {
        wxapi = WXAPIFactory.createWXAPI(this, WECHAT_ID, true);
        // The app id is registered right after the API object is built, and callers reach the
        // object through getWxapi.
        wxapi.registerApp(WECHAT_ID);
    }

    public IWXAPI getWxapi() {
        return wxapi;
    }

    /**
     * 建立文件路径
     *
     * @param base 存储的根路径
     */
    public void makeTskBaseDir(String base) {
        // An invalid base (as judged by StringUtil.valid) leaves appBaseDir and mCacheDir
        // unchanged.
        if (!StringUtil.valid(base)) {
            return;
        }
        // makeDir returns null when external storage is unavailable, which selects the
        // internal-cache branch below.
        String path = makeDir();
        if (path != null) {
            // For base "123" the cache becomes <external>/syrarel/umoocstu/123/cache.
            File file = new File(new File(path + "/umoocstu"), base);
            appBaseDir = file;

            File cache = new File(file.getAbsolutePath() + "/cache");
            if (!cache.exists()) {
                cache.mkdirs();
            }
            // The cache is assigned even when mkdirs fails, so callers may get a path that does
            // not exist yet.
            mCacheDir = cache;

        } else {
            // Internal fallback: for base "123" the cache becomes <cacheDir>/123, and if that
            // folder cannot be made, the plain cache directory is used.
            File cache = new File(getCacheDir(), base);
            if (!cache.exists()) {
                if (cache.mkdir()) {
                    mCacheDir = cache;
                } else {
                    mCacheDir = getCacheDir();
                }
            } else {
                mCacheDir = cache;
            }
        }
    }

    /**
     * 以appname命名的文件夹路径
     */
    public String getBaseDir() {
        // Storage state is checked again on each call, so an unmounted card switches callers to
        // the internal cache even after makeTskBaseDir ran.
        if (appBaseDir == null || !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return getCacheDir().toString();
        }
        return appBaseDir.getAbsolutePath();
    }

    /**
     * 获取sd卡路径
     */
    private String makeDir() {
        // Also updates sdAvailable. Returns <external>/syrarel, or null when storage is not
        // mounted or the folder cannot be created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdAvailable = true;
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/syrarel");
            if (file.exists()) {
                return file.getAbsolutePath();
            }
            // mkdir creates only one level, which is enough here because the external storage root
            // already exists when it is mounted.
            if (file.mkdir()) {
                return file.getAbsolutePath();
            }
        }
        sdAvailable = false;
        return null;
    }

    public void finishProgram(Activity object) {
        // Finishes every tracked activity and empties the list; the Activity argument plays no
        // part.
        for (Activity ctx : ctxs) {
            ctx.finish();
        }
        ctxs.clear();
    }

    public void removeActivity(Activity cxt) {
        ctxs.remove(cxt);
    }

    public void addActivity(Activity ctx) {
        ctxs.add(ctx);
    }

    public Activity getFirstActivity() {
        // Returns null on an empty list, so callers such as the dialog helpers get null when no
        // activity is tracked.
        if (ctxs == null || ctxs.size() == 0) {
            return null;
        }
        return ctxs.get(0);
    }

    public Activity getLastActivity() {
        if (ctxs == null || ctxs.size() == 0) {
            return null;
        }
        return ctxs.get((ctxs.size() - 1));
    }

    public void clearNotify() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
    }

    public SharedPreferences getSharePref(String name) {
        // When someone is logged in, the file name gets the user ID appended, for example
        // "BankAppSharedPreference" for user 42 becomes "BankAppSharedPreference_42". Each account
        // therefore has its own settings, and without a session the shared base file is used.
        Account account = Session.session().getAccount();
        if (account == null) {
            return getSharedPreferences(name, MODE_PRIVATE);
        } else {
            return getSharedPreferences(name + "_" + account.getUserID(), MODE_PRIVATE);
        }
    }

    public static LEIApplication getInstance() {
        return globalContext;
    }

    /**
     * 录音权限提示框
     */
    public void showRecordAccessDialog() {
        // The dialog is built on the newest tracked activity, because an application context
        // cannot host a window.
        final Dialog dialog = CommonUtils.getDialog(getLastActivity());
        ((TextView) dialog.findViewById(R.id.forward_name)).setText(R.string.the_recording_failure);
        // Hides the two-button row and instead shows the text and a single dismiss button.
        dialog.findViewById(R.id.double_but).setVisibility(View.GONE);
        TextView content = (TextView) dialog.findViewById(R.id.content);
        content.setVisibility(View.VISIBLE);
        content.setAutoLinkMask(Linkify.WEB_URLS);
        content.setLinksClickable(true);
        // getClickableHtml turns the HTML links in the message into spans that open an in-app web
        // page instead of a browser.
        content.setText(getClickableHtml(getResources().getString(R.string.record_access_dialog_text)));
        Linkify.addLinks(content, Linkify.WEB_URLS);
        // Without LinkMovementMethod the TextView would not pass taps to the clickable spans.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        TextView iknown = (TextView) dialog.findViewById(R.id.ikonwn);
        iknown.setVisibility(View.VISIBLE);
        iknown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 跳转web页面
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        // The new span copies the URL span's start, end and flags so that it covers exactly the
        // same link text.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // The intent is started from the application, so FLAG_ACTIVITY_NEW_TASK is
                // required outside an activity context.
                Intent intent = WebActivity.intentWeb(LEIApplication.this.getBaseContext(),urlSpan.getURL(),true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Closes the dialog held in CommonUtils.dialog after the web page has been
                // launched.
                CommonUtils.dialog.dismiss();
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    public CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Collects every URLSpan that Html.fromHtml produced over the whole text, and each one
        // gets a clickable twin through setLinkClickable.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0,
                spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * 复制内容到剪切板
     * @param copyStr
     */
    public void copy(String copyStr) {
        // ClipboardManager with ClipData exists from API 11 on, so on older devices the call does
        // nothing.
        if(Build.VERSION.SDK_INT>=11){
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText(null, copyStr));
        }
    }

    /**
     * Joins the device model and brand with labels and no separator between them.
     */
    public String getInfo() {
        //包括手机型号，手机品牌
        return "手机型号：" + Build.MODEL + "手机品牌：" + Build.BRAND;
    }

    /**
     * Activities from the course library join the same list, so finishProgram and getLastActivity
     * include them.
     */
    @Override
    public void addCourseLibActivities(Activity activity) {
        addActivity(activity);
    }

    /**
     * Sends an analytics event with one text, e.g. which course resource failed to load.
     */
    public void recordToUM(String event, String data) {
        MobclickAgent.onEvent(this, event, data);
    }

    /**
     * 显示手机系统设置的 已安装应用程序信息界面，录音权限被拒绝时用
     */
    public void showInstalledAppDetails(Context context) {
        // The context starts the settings screen without FLAG_ACTIVITY_NEW_TASK, so it should be
        // an Activity.
        Toast.makeText(context, "请设置录音权限！", Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * Shows images from the network in image views.
     */
    public static BitmapUtils getBitmapUtils() {
        // Created lazily on the first call with globalContext, and then one instance is shared by
        // all callers.
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(globalContext);
        }
        return bitmapUtils;
    }

    /**
     * Decoding limits for big pictures: at most the screen size, in full colour.
     */
    public BitmapDisplayConfig getBigPicDisplayConfig() {
        // Built once, so the limit stays at the screen size seen on the first call; for a
        // 1080×1920 screen, pictures are decoded at most 1080×1920 in ARGB_8888.
        if (mBigPicDisplayConfig == null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            mBigPicDisplayConfig = new BitmapDisplayConfig();
            mBigPicDisplayConfig.setBitmapMaxSize(new BitmapSize(metrics.widthPixels, metrics.heightPixels));
            mBigPicDisplayConfig.setBitmapConfig(Bitmap.Config.ARGB_8888);
        }
        return mBigPicDisplayConfig;
    }

    /**
     * Codes: 1 Wi-Fi connected, 2 mobile connected, 11 Wi-Fi connecting, 12 mobile connecting, -1
     * otherwise. A missing network type counts as not connected.
     */
    public int checkNetworkInfo() {
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mobile = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State mobileState = mobile == null ? null : mobile.getState();
        NetworkInfo.State wifiState = wifi == null ? null : wifi.getState();
        // Connected beats connecting, and Wi-Fi beats mobile at the same level: Wi-Fi CONNECTING
        // with mobile CONNECTED returns 2.
        if (wifiState == NetworkInfo.State.CONNECTED) {
            return 1;
        } else if (mobileState == NetworkInfo.State.CONNECTED) {
            return 2;
        } else if (wifiState == NetworkInfo.State.CONNECTING) {
            return 11;
        } else if (mobileState == NetworkInfo.State.CONNECTING) {
            return 12;
        }
        return -1;
    }

    /**
     * Asks to turn on GPS on the last activity; confirming opens the location settings.
     */
    public void showGpsDialog() {
        // Uses the shared settings dialog with the location settings screen as its target.
        showSettingsDialog("请打开GPS定位，以便签到", new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Location permission refused: confirming opens this app's settings.
     */
    public void showLocationAccessDialog() {
        showSettingsDialog("无法获取位置信息，请在设置中允许应用使用定位权限",
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
    }

    private void showSettingsDialog(String text, final Intent settings) {
        // The newest activity is captured both to host the dialog and to start the settings
        // screen, so no new-task flag is needed.
        final Activity activity = getLastActivity();
        final Dialog dialog = CommonUtils.getDialog(activity);
        ((TextView) dialog.findViewById(R.id.forward_name)).setText(text);
        // Confirming first dismisses the dialog, then opens the settings intent that was passed
        // in.
        dialog.findViewById(R.id.forward_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.startActivity(settings);
            }
        });
    }
}
