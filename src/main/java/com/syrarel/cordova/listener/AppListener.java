/*
 * Connects the web page to native Android behaviour through a Cordova plugin. execute switches on
 * the action string and returns true for every action it handles; unknown actions go to the parent
 * class. The actions cover navigation, closing the activity, analytics events, clipboard copy, QQ
 * and WeChat sharing, opening in-app or external browsers, network state and a camera capture
 * whose file is uploaded. Each call replaces mCallbackContext, and onActivityResult later reports
 * the capture upload through that field. So if another action runs before the capture returns, its
 * callback receives the upload result instead. Work that touches the WebView is posted to its
 * view, because Cordova runs execute off the UI thread.
 */
package com.syrarel.cordova.listener;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jifeng.okhttp.utils.NetWorkUtil;
import com.mivatro.chatlib.event.GroupEvent;
import com.mivatro.services.core.Session;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.syrarel.common.utils.ProgressDlgUtil;
import com.syrarel.cordova.WebActivity;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.classes.activity.ClassesActivity;
import com.syrarel.umooc.contact.ContactLoader;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.service.AppService;
import com.syrarel.umooc.util.EscapeUtil;
import com.syrarel.umooc.util.ImageUtil;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.SharedPreferencesUtils;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.util.UploadUtil;
import com.syrarel.umooc.util.WebURLConstans;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.zbar.CaptureActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppListener extends BaseCordovaListener {
    /**
     * Static, so a URL stored by the backurl action is shared by every instance; onback clears it
     * only after it loads a valid URL.
     */
    private static String callbackUrl;

    /**
     * Also used as the SharedPreferences key: goToResourceDet writes its params under it and
     * goToResourceDetParams reads them back.
     */
    public static final String ACTION_GOTO_RESOURCE_DET = "goToResourceDet";

    private final String ACTION_CONNECT_WIFI = "connectWiFi";
    private final String ACTION_NETWORK_STATE = "networkState";
    private final String ACTION_GOTO_RESOURCE_DAT_PARAMS = "goToResourceDetParams";
    private final String ACTION_Refresh_ACTIVITY_LIST = "refreshActivityLists";
    private final String ACTION_REFRESH_RECOURCElIST = "refreshResourceLists";

    private Tencent mTencent;
    private IWXAPI wxapi;
    /**
     * Callback of the most recent execute call; onActivityResult sends the capture upload result
     * here with keepCallback set.
     */
    private CallbackContext mCallbackContext;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Set before the switch, so every action, handled or not, replaces the callback that a
        // pending capture will answer.
        mCallbackContext = callbackContext;
        switch (action) {
            case "back":
                goBack();
                break;
            case "forward":
                goForward();
                break;
            case "finish":
                webView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        // The main screen is not closed from the page; the posted task just
                        // returns.
                        if (cordova.getActivity() instanceof MainActivity) {
                            return;
                        }
                        // With one argument this binds to the varargs overload and loads
                        // javascript:clearTimeout(); the page is then blanked before the activity
                        // finishes.
                        callbackString("clearTimeout");
                        webView.loadUrl("about:blank");
                        cordova.getActivity().finish();
                    }
                });
                break;
            case "backurl":
                // args.getString throws JSONException when the argument is absent, and that
                // exception propagates out of execute.
                callbackUrl = args.getString(0);
                break;
            case "onback":
                String backUrl = args.getString(0);
                // An invalid URL falls through to return true without loading anything, and
                // callbackUrl keeps its value.
                if (StringUtil.valid(backUrl)) {
                    webView.loadUrl(backUrl);
                    callbackUrl = null;
                    return true;
                }
                break;
            case "Mobclick":
                String  mobclick=args.getString(0);
                // The event name goes to AppService in the action extra; the service selects its
                // handling by the ACTION_MobclickAgent intent action.
                Intent intent=new Intent(cordova.getActivity(),AppService.class);
                intent.setAction("ACTION_MobclickAgent");
                intent.putExtra("action",mobclick);
                cordova.getActivity().startService(intent);
                break;
            case "clearCache":
                webView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        webView.clearCache(true);
                    }
                });
                break;
            case "joinClass":
                webView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        // Notifies receivers of tags_changed_action, signals a group update with
                        // no group, and reloads contacts for the session's user; this assumes
                        // Session.session().getAccount() is not null.
                        cordova.getActivity().sendBroadcast(new Intent("tags_changed_action"));
                        GroupEvent.getInstance().onGroupUpdate(null);
                        ContactLoader.getLoader(cordova.getActivity().getBaseContext()).requestContacts(Session.session().getAccount().getUserID());
                    }
                });
                break;
            case "login":
                login(args);
                break;
            case "debug":
                callbackContext.success(0);
                break;
            case "getVersion":
                try {
                    // Makes sure the factory exists before its context is used; on any failure the
                    // trace is printed and the page gets no reply.
                    ManagerFactory.checkManagerFactory(cordova.getActivity());
                    Context context = ManagerFactory.managerFactory().getContext();
                    PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    // The version code is sent as a string, e.g. versionCode 42 arrives as "42".
                    callbackContext.success("" + pi.versionCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "isFirstIn":
                // Sent as the string "true" or "false".
                callbackContext.success("" + isFirstIn(args));
                break;
            case "copyLinks":
                ClipboardManager clipboard = (ClipboardManager) cordova.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                String copies = args.getString(0);
                // Relative links get the backend host in front, e.g. "/class/9" becomes host +
                // "/class/9"; anything starting with "http", including https, is kept as is.
                if (!copies.startsWith("http")) {
                    copies = WebURLConstans.BACKEND_SERVICE_HOST + copies;
                }
                clipboard.setText(copies);
                // runUi posts the toast to the WebView's UI thread; the callback's return value is
                // ignored.
                runUi(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        ToastUtil.showToast(cordova.getActivity(), R.string.hint_copy_to_clipboard);
                        return false;
                    }
                });
                break;
            case "shareToQQ":
                shareToQQ(args);
                break;

            case "shareToWechat":
                shareToWechat(true, args);
                break;
            case "shareToFri":
                shareToWechat(false, args);
                break;
            case "goToClassList":
                Intent classListIntent = new Intent(cordova.getActivity(), ClassesActivity.class);
                // CLEAR_TOP brings an existing ClassesActivity forward and removes the activities
                // above it in its task.
                classListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                cordova.getActivity().startActivity(classListIntent);
                // Runs the same refresh as joinClass after the list screen is started.
                webView.getView().post(new Runnable() {
                    @Override
                    public void run() {
                        cordova.getActivity().sendBroadcast(new Intent("tags_changed_action"));
                        GroupEvent.getInstance().onGroupUpdate(null);
                        ContactLoader.getLoader(cordova.getActivity().getBaseContext()).requestContacts(Session.session().getAccount().getUserID());
                    }
                });
                break;

            case ACTION_CONNECT_WIFI:
                if (NetWorkUtil.isWifiConnected(cordova.getActivity())) {
                    // The page gets success with no payload on Wi-Fi and an error with an empty
                    // message otherwise.
                    callbackContext.success();
                } else {
                    callbackContext.error("");
                }

                break;
            case ACTION_GOTO_RESOURCE_DET:
                String url = args.getString(0);
                String paramString = args.getString(1);
                // The params are saved even when url is invalid, so goToResourceDetParams can
                // still return them.
                SharedPreferencesUtils.saveMsg(cordova.getActivity(), ACTION_GOTO_RESOURCE_DET, paramString);
                if (StringUtil.valid(url)) {
                    Intent intent1 = new Intent(cordova.getActivity(), WebActivity.class);
                    intent1.putExtra("header", false);
                    // The detail page opens without a header, at the path appended to the backend
                    // host.
                    intent1.putExtra("weburl", WebURLConstans.BACKEND_SERVICE_HOST + url);
                    cordova.getActivity().startActivity(intent1);
                }
                break;
            case ACTION_GOTO_RESOURCE_DAT_PARAMS:
                String p = SharedPreferencesUtils.getMsg(cordova.getActivity(),
                        ACTION_GOTO_RESOURCE_DET, "");
                callbackContext.success(p);
                break;
            case ACTION_Refresh_ACTIVITY_LIST:
                // These two actions only broadcast; whatever refreshes the lists must be
                // registered for these intent actions.
                Intent intent1 = new Intent("activity_changed");
                cordova.getActivity().sendBroadcast(intent1);
                break;
            case ACTION_REFRESH_RECOURCElIST:
                Intent resourceIntent = new Intent("recource_changed");
                cordova.getActivity().sendBroadcast(resourceIntent);
                break;
            case "openNewWindow":
                if (args != null && args.length() > 0) {
                    JSONObject jsonData = args.getJSONObject(0);
                    String urlStr = jsonData.getString("url");
                    // Header shows unless a second argument is true: [obj] and [obj, false] show
                    // it, [obj, true] hides it; a non-boolean second argument throws.
                    boolean showTitleBar = args.length() > 1;
                    showTitleBar = showTitleBar ? !args.getBoolean(1) : true;
                    Intent newintent = WebActivity.intentWeb(cordova.getActivity(), urlStr, true);
                    // ignore_back is true when the key is absent or true, and false only when the
                    // page passes false explicitly.
                    newintent.putExtra("ignore_back", !jsonData.has("ignore_back")
                            || jsonData.getBoolean("ignore_back"));
                    newintent.putExtra("header", showTitleBar);
                    newintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    cordova.getActivity().startActivity(newintent);
                }
                break;
            case "openUrl":
                String urlStr = args.getString(0);
                // [url, true] hands the URL to the system through ACTION_VIEW; [url] or [url,
                // false] opens it in an in-app WebActivity in a new task.
                if (args.length() > 1 && args.getBoolean(1)) {
                    boolean showOut = args.getBoolean(1);
                    if (showOut) {
                        Uri uri = Uri.parse(urlStr);
                        Intent browseIntent = new Intent(Intent.ACTION_VIEW, uri);
                        // If no installed app handles the URI, startActivity throws
                        // ActivityNotFoundException out of execute.
                        cordova.getActivity().startActivity(browseIntent);
                    }
                } else {
                    Intent browseIntent = WebActivity.intentWeb(cordova.getActivity(), urlStr, true);
                    browseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    cordova.getActivity().startActivity(browseIntent);
                }
                break;
            case ACTION_NETWORK_STATE:
                // Codes: 1 Wi-Fi, 2 mobile, -1 connected some other way, 0 no connection; Wi-Fi is
                // checked first, so it wins when both are up.
                int state = 0;
                if (NetWorkUtil.isWifiConnected(cordova.getActivity())) {
                    state = 1;
                } else if (NetWorkUtil.isMobileConnected(cordova.getActivity())) {
                    state = 2;
                } else if (NetWorkUtil.isNetWorkConnected(cordova.getActivity())) {
                    state = -1;
                }
                callbackContext.success(state);
                break;
            case "faceRecognition":
                faceRecognition();
                // No result is sent now; the page hears back only through onActivityResult after
                // the capture activity returns.
                return true;
            default:
                // BaseCordovaListener does not override execute, so this reaches CordovaPlugin,
                // which by default returns false and makes Cordova report an invalid action.
                return super.execute(action, args, callbackContext);
        }
        return true;
    }

    /**
     * Runs on Cordova's thread pool so decoding and compressing the thumbnail stays off the UI
     * thread. If an argument is missing, the exception is printed and the share is still sent with
     * the fields read so far; url is prefixed with the host only when its own read succeeds.
     * isSession picks a chat (shareToWechat) or the timeline (shareToFri).
     */
    private void shareToWechat(final boolean isSession, final JSONArray args) {
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String url = null, desc = null, title = null;
                try {
                    url = args.getString(0);
                    url = WebURLConstans.BACKEND_SERVICE_HOST + url;
                    title = args.getString(1);
                    desc = args.getString(2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                wxapi = LEIApplication.getInstance().getWxapi();
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                // The shared title is the page's title followed by the class invitation string
                // resource.
                msg.title = title + LEIApplication.getInstance().getResources().getString(R.string.the_teacher_invited_you_to_join_the_class);
                msg.description = desc;
                // The thumbnail always comes from the bundled share_icon drawable, compressed to
                // bytes by ImageUtil.
                byte[] thumb = ImageUtil.compressBitmap(BitmapFactory.decodeResource(cordova.getActivity().getResources(), R.drawable.share_icon));
                msg.thumbData = thumb;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                req.transaction = "666";
                req.scene = isSession == true ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                // Passes the activity's current intent to the WeChat SDK with a handler that only
                // logs; the page receives no share result.
                wxapi.handleIntent(cordova.getActivity().getIntent(), new IWXAPIEventHandler() {
                    @Override
                    public void onReq(BaseReq baseReq) {
                        LogUtil.err("onReq");
                    }

                    @Override
                    public void onResp(BaseResp baseResp) {
                        LogUtil.err("onResp");
                    }
                });
                wxapi.sendReq(req);

            }
        });
    }

    /**
     * Reads the arguments and builds the share bundle on the calling thread, then calls
     * Tencent.shareToQQ on the UI thread. The listener methods are empty, so the page gets no
     * result. mTencent is stored in the field so that onActivityResult can forward activity
     * results to the Tencent SDK.
     */
    private void shareToQQ(JSONArray args) {
        mTencent = LEIApplication.getInstance().getTencent();
        String desc = null,
                url = null,
                title = null;
        try {
            url = args.getString(0);
            url = WebURLConstans.BACKEND_SERVICE_HOST + url;
            title = args.getString(1);
            desc = args.getString(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Bundle params = new Bundle();
        params.putString("targetUrl", url);
        params.putString("title", title + LEIApplication.getInstance().getResources().getString(R.string.the_teacher_invited_you_to_join_the_class));
        params.putString("imageUrl", "https://cdn.example/share_icon.png");
        params.putString("summary", desc);
        params.putString("appName", LEIApplication.getInstance().getResources().getString(R.string.back_umooc));
        // Built by joining the okhttp module's app_name string with the Tencent app id.
        params.putString("appid", LEIApplication.getInstance().getResources().getString(com.jifeng.okhttp.R.string.app_name) + mTencent.getAppId());
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQQ(cordova.getActivity(), params, new IUiListener() {
                    @Override
                    public void onComplete(Object o) {

                    }

                    @Override
                    public void onError(UiError uiError) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    /**
     * Compares the page-supplied [url, versionCode] with the pair stored in preferences named
     * after this class's simple name. It returns false only when both match; otherwise it stores
     * the new pair and returns true. Example: stored ("a", 3) with input ("a", 3) gives false, and
     * ("a", 4) stores the new pair and gives true. A JSONException returns true without storing.
     */
    private boolean isFirstIn(JSONArray args) {
        try {
            SharedPreferences pre = LEIApplication.getInstance().getSharePref(getClass().getSimpleName());
            String name = pre.getString("url", "");
            int code = pre.getInt("version", -1);
            String nameNow = args.getString(0);
            int codeNow = args.getInt(1);
            if (nameNow.equals(name) && codeNow == code) {
                return false;
            } else {
                // commit writes synchronously, so the next call sees the new pair.
                pre.edit().putString("url", nameNow).putInt("version", codeNow).commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Unlike the base version, this closes the activity at once when there is no WebView, and it
     * checks that the engine exists before using its history.
     */
    protected void goBack() {
        if (webView == null) {
            cordova.getActivity().finish();
        } else {
            webView.getView().post(new Runnable() {
                @Override
                public void run() {
                    if (webView.getEngine() != null && webView.getEngine().canGoBack()) {
                        webView.getEngine().goBack();
                    } else {
                        cordova.getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * Same behaviour as the inherited goForward; it moves forward only when there is history
     * ahead.
     */
    protected void goForward() {
        webView.getView().post(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoForward()) {
                    webView.getEngine().goForward();
                }
            }
        });
    }

    /**
     * Unescapes the first two arguments and returns them to the caller as loginname and password
     * extras with result code 10. Every path finishes the activity. Empty args, or a missing
     * second argument (which throws), finish without setting a result.
     */
    private void login(JSONArray args) {
        if (args != null && args.length() > 0) {
            try {
                String username = EscapeUtil.unescape(args.getString(0));
                String password = EscapeUtil.unescape(args.getString(1));
                Intent intent = new Intent();
                intent.putExtra("loginname", username);
                intent.putExtra("password", password);
                cordova.getActivity().setResult(10, intent);
                cordova.getActivity().finish();
            } catch (JSONException e) {
                e.printStackTrace();
                cordova.getActivity().finish();
            }
        } else {
            cordova.getActivity().finish();
        }
    }

    /**
     * Requests the camera and storage groups through the application's last activity. When they
     * are granted, the capture activity is started with request code 1000 and this plugin as
     * receiver, so its onActivityResult handles the return. When they are denied, a toast names
     * the camera first, or else storage. The page callback gets nothing.
     */
    private void faceRecognition() {
        AndPermission.with(LEIApplication.getInstance().getLastActivity())
                .runtime()
                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Intent intent = CaptureActivity.faceRecognitionIntent(cordova.getActivity());
                        cordova.startActivityForResult(AppListener.this, intent, 1000);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (data.contains(Manifest.permission.CAMERA)) {
                            ToastUtil.showToast(cordova.getActivity(), "未打开相机权限");
                        } else if (!Collections.disjoint(data, Arrays.asList(Permission.Group.STORAGE))) {
                            ToastUtil.showToast(cordova.getActivity(), "未打开存储权限");
                        }
                    }
                })
                .start();
    }

    /**
     * A capture result is recognised by request code 1000 plus a page extra equal to
     * CaptureActivity's class name. Then a valid file extra is uploaded on a new thread while a
     * progress dialog shows. Success sends OK with the returned key and failure sends ERROR with
     * the message; both close the dialog on the UI thread. Code 1000 without that page extra sends
     * ERROR "back". Results from a matching capture are not forwarded to Tencent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String page = null;
        if (intent != null && intent.hasExtra("page")) {
            page = intent.getStringExtra("page");
        }
        if (requestCode == 1000 && page != null && page.equals(CaptureActivity.class.getName())) {
            String file = null;
            if (intent.hasExtra("file")) {
                file = intent.getStringExtra("file");
            }
            if (StringUtil.valid(file)) {
                ProgressDlgUtil.showProgressDlg("上传识别", cordova.getActivity());
                final String filePath = file;
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        new UploadUtil()
                                .upload2Qiniu(new File(filePath), 5, new UploadUtil.UploaderProgressInteger() {
                                    @Override
                                    public void onSucceed(final String key) {
                                        cordova.getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ProgressDlgUtil.stopProgressDlg();
                                                PluginResult result = new PluginResult(PluginResult.Status.OK, key);
                                                // keepCallback keeps the JavaScript callback
                                                // registered in Cordova after this result.
                                                result.setKeepCallback(true);
                                                mCallbackContext.sendPluginResult(result);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailed(final String msg, int code) {
                                        cordova.getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ProgressDlgUtil.stopProgressDlg();
                                                PluginResult result = new PluginResult(PluginResult.Status.ERROR, msg);
                                                result.setKeepCallback(true);
                                                mCallbackContext.sendPluginResult(result);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onUploading(String msg, double progress) {

                                    }
                                });
                    }
                }.start();
            }
            // Reached for a matching capture even when the file is invalid, in which case the page
            // gets no result.
            return;
        } else if (requestCode == 1000) {
            PluginResult result = new PluginResult(PluginResult.Status.ERROR, "back");
            result.setKeepCallback(true);
            mCallbackContext.sendPluginResult(result);
        }
        // Other request codes, and code 1000 without the capture page extra, go to the Tencent
        // SDK, which needs them for QQ sharing.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
