/*
 * Hosts a Cordova web view for a URL passed in an intent. It normalises the URL and can add a
 * title bar and a loading view above the page. When a load fails, the page is swapped for a
 * refresh view. Page events arrive through onMessage, which removes the loading view and sets
 * loadError from the received title or an error event. While loadError is set, both the refresh
 * click and the NetworkEvent observer callback restore the web view and reload the same url once
 * the network is connected. The observer is added in onCreate and removed in onDestroy.
 */
package com.syrarel.cordova;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.mivatro.chatlib.utils.NetworkUtil;
import com.mivatro.uilib.PageLoadingView;
import com.mivatro.uilib.utils.StatusBarUtils;
import com.syrarel.core.event.NetworkEvent;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.util.DateUtil;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.WebURLConstans;
import com.syrarel.umooc.view.WebRemindView;
import com.syrarel.umooc.widget.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Observable;
import java.util.Observer;

import org.apache.cordova.CordovaActivity;

public class WebActivity extends CordovaActivity implements Observer {

    public static final String URL_KEY = "weburl";
    public static final String SHOW_HEADER = "header";
    public static final String BACK_BUTTON = "backbutton";
    public static final String IGNORE_BACK = "ignore_back";
    public static final String ASSET_BASE_PATH = "file:///android_asset";

    private PageLoadingView pageLoadingView;
    private String mTitle = "";
    private boolean showHeader;
    /**
     * Set when the title or an error event marks the load as failed; only while it is true does a
     * network change trigger a reload.
     */
    private boolean loadError;
    private boolean iGnoreBack; //忽略回退 finish
    private String url;

    // 页面的头部
    private TitleView titleView;


    public static Intent intentAsset(Context context, String url, boolean header) {
        return intent(context, ASSET_BASE_PATH + url, header);
    }

    public static Intent intentWeb(Context context, String url, boolean header) {
        return intent(context, url, header);
    }

    public static Intent intentWeb(Context context, String url) {
        // Unlike the other builders it sets no header extra, so onCreate reads showHeader as
        // false. The new-task flag goes with starting from the application context.
        return new Intent(context.getApplicationContext(), WebActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(URL_KEY, url);
    }


    private static Intent intent(Context context, String url, boolean header) {
        return new Intent(context.getApplicationContext(), WebActivity.class).putExtra(URL_KEY, url).putExtra(SHOW_HEADER, header).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Placed on the intent before super.onCreate, so the base activity's startup can already
        // read it.
        getIntent().putExtra("splashscreen", R.color.white_bg);
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(getResources().getDrawable(com.mivatro.chatlib.R.color.white));
        Intent intent = getIntent();
        LEIApplication.getInstance().addActivity(this);
        url = intent.getStringExtra(URL_KEY);
        showHeader = intent.getBooleanExtra(SHOW_HEADER, false);
        iGnoreBack = intent.getBooleanExtra(IGNORE_BACK, false);
        // Falls back to the intent's data URI when no url extra was given.
        if (url == null)
            url = intent.getDataString();

        if (url != null && url.startsWith("www.")) {
            url = "http://" + url;
        } else if (url != null && url.startsWith("umooc")) {
            url = "http" + url.substring("umooc".length());
        }

        // Adds an appV query parameter from DateUtil to .html pages, using & when a query already
        // exists. For example, "a.html" gets "?appV=" plus the value and "a.html?x=1" gets
        // "&appV=" plus the value.
        if (url != null && url.contains(".html")) {
            if (url.contains("?")) {
                url += "&appV=" + DateUtil.getTempFileName();
            } else {
                url += "?appV=" + DateUtil.getTempFileName();
            }
        }

        // The first loadUrl call also makes CordovaActivity create appView and root, which the
        // view setup below uses even when url is null.
        loadUrl(ASSET_BASE_PATH + "/empty.html");

        if (url != null) {
            loadUrl(url);
        }

        // 显示界面的时候背景设置为null
        pageLoadingView = new PageLoadingView(this);
        pageLoadingView.setBackground(null);

        // 初始化Header
        titleView = new TitleView(this);
        // With iGnoreBack set, the activity closes at once. Otherwise the web history is walked
        // back first, and the activity closes only when there is nothing left to go back to.
        titleView.showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iGnoreBack) {
                    finish();
                } else if (appView.canGoBack()) {
                    appView.getEngine().goBack();
                } else {
                    finish();
                }

            }
        });
        if (showHeader) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }


        // Puts the title view at index 0 and the loading view at index 1, ahead of the web view.
        // onMessage and both reload paths rely on index 1 holding the loading or refresh view.
        if (root.getChildCount() > 0) {
            root.addView(titleView, 0);
            root.addView(pageLoadingView, 1);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 屏幕常亮
        NetworkEvent.networkEvent().addObserver(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Reapplies the status bar mode each time a content view is set.
        StatusBarUtils.setMode(this, 1, R.color.white_bg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Compares the final, possibly rewritten url. On a match, other components are told
        // through a global "classes_changed" broadcast.
        if (WebURLConstans.CREAT_CLASS.equals(url)) {
            sendBroadcast(new Intent("classes_changed"));
        }
        NetworkEvent.networkEvent().deleteObserver(this);
        LEIApplication.getInstance().removeActivity(this);
    }

    @Override
    public Object onMessage(String id, Object data) {
        // Each branch reacts to one Cordova page event, and the message is still handed to the
        // base class at the end.
        if ("onReceivedTitle".equals(id)) {
            mTitle = (String) data;
            if (!TextUtils.isEmpty(mTitle)) {
                titleView.setTitle(mTitle);
            }
        } else if ("onPageFinished".equals(id)) {
            if (root.getChildCount() > 1) {
                View child = root.getChildAt(1);
                if (child instanceof PageLoadingView) {
                    root.removeViewAt(1);
                }
            }
            loadError = false;
            // A title equal to the page_not_found string, or containing "error" in any case such
            // as "Error 404", counts as a failed load.
            if (LEIApplication.getInstance().getBaseContext().getString(R.string.page_not_found).equals(mTitle)
                    || (mTitle != null && mTitle.toLowerCase().contains("error"))) {
                loadError = true;
            }

            if (loadError) {
                // Removes every child after the title view, including the web view, so the refresh
                // view added next lands at index 1.
                while (root.getChildCount() > 1) {
                    root.removeViewAt(1);
                }
                addRemindView();
            }

        } else if ("onReceivedError".equals(id)) {
            if (root.getChildCount() > 1) {
                View child = root.getChildAt(1);
                if (child instanceof PageLoadingView) {
                    root.removeViewAt(1);
                }
            }
            // An error event always fails the load, so everything below the title view is cleared
            // before the refresh view is shown.
            while (root.getChildCount() > 1) {
                root.removeViewAt(1);
            }
            loadError = true;
            addRemindView();
        } else if ("onPageStarted".equals(id)) {
            // Clears the last title so that onPageFinished only checks a title received for the
            // new page.
            mTitle = "";
        }

        return super.onMessage(id, data);
    }

    private void addRemindView() {
        WebRemindView remindView = new WebRemindView(getBaseContext());
        remindView.setOnRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while offline, which leaves the refresh view in place.
                if (!NetworkUtil.isConnected(WebActivity.this)) {
                    return;
                }
                // Swaps the refresh view at index 1 back for the web view and reloads the stored
                // url.
                root.removeViewAt(1);
                root.addView(appView.getView());
                mTitle = null;
                loadError = false;
                appView.loadUrl(url);
            }
        });
        // The refresh view gets the display height minus two header heights, for example 1920 - 2
        // × 144 = 1632 pixels.
        int webh = getWindowManager().getDefaultDisplay().getHeight() - (int) getResources().getDimension(R.dimen.header_height) * 2;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, webh);
        root.addView(remindView, lp);
    }

    @SuppressWarnings("rawtypes")
    private void test() {
        Class mClz;
        try {
            mClz = Class.forName("android.webkit.CacheManager");
            Object obj = mClz.newInstance();
            Method getCacheFileBaseDir = mClz.getMethod("getCacheFileBaseDir");
            getCacheFileBaseDir.invoke(obj);
            LogUtil.err("1");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Reacts to network events only while a failed load is shown, so a working page is never
        // reloaded here.
        if (observable instanceof NetworkEvent && loadError) {
            if (NetworkUtil.isConnected(this)) {
                mTitle = null;
                loadError = false;
                // Uses the same restore steps as the refresh click: drop the view at index 1,
                // reinsert the web view and reload.
                root.removeViewAt(1);
                root.addView(appView.getView());
                appView.loadUrl(url);
            }
        }
    }

}
