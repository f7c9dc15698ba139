/*
 * Keeps a local copy of the course player package up to date. getPlayerInfo fetches the latest
 * PlayerInfo and compares its version with the cached one. If there is nothing newer it reports
 * what=1; otherwise it downloads the zip, reporting what=2 at the start, what=4 with percent
 * progress and what=3 once the file is saved. The zip is then unpacked on a worker thread, and the
 * new info is cached before a final what=1. A 401 triggers one login with the session account
 * followed by a retry. Errors report what=0, and playerInfo, url and canRelogin carry state
 * between these steps.
 */
package com.mivatro.services.course.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.mivatro.services.GlobalConfig;
import com.mivatro.services.core.Session;
import com.mivatro.services.course.dto.PlayerInfo;
import com.syrarel.core.utils.AppUtils;
import org.afinal.simplecache.ACache;
import com.syrarel.umooc.util.StringUtil;
import com.mivatro.services.utils.ZipUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PlayerInfoService {
    /**
     * ACache key for the JSON of the installed PlayerInfo; it is written only after a successful
     * unzip.
     */
    private String key = "course_player_info";
    private Context mContext;
    /**
     * Download URL in use, which cancelRequestCall cancels by; it stays empty until downloadPlayer
     * runs.
     */
    private String url = "";
    private Handler.Callback callback;
    private ExecutorService executorService;
    /**
     * Latest info from the server, kept so that initExtractZip can cache it after extraction.
     */
    private PlayerInfo playerInfo = null;
    private ThreadFactory namedThreadFactory;
    private AccountService accountService;
    /**
     * Allows one re-login per failure chain; it is cleared before login and set back on any
     * successful response.
     */
    private boolean canRelogin = true;

    /**
     * 获取播放控件信息
     */
    public void getPlayerInfo(Context pContext, final Handler.Callback pCallback) {
        this.callback = pCallback;
        // The request handlers read this local copy, while login and downloadPlayer read the
        // field; both hold pCallback.
        final Handler.Callback callback = pCallback;
        String requestUrl = String.format("%s/app/latestCoursePlayer", GlobalConfig.course_host);
        HttpUtils.cancelRequestCall(requestUrl);
        mContext = pContext;
        HttpUtils.getCall(requestUrl).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                // Only the first 401 triggers login; a 401 on the retry is reported as what=0.
                if (e.code == 401 && canRelogin) {
                    canRelogin = false;
                    login();
                } else {
                    if (null != callback) {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = e.getMessage();
                        callback.handleMessage(message);
                    }
                }
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                canRelogin = true;
                if (null != callback && result.isSuccessful()) {
                    try {
                        // An empty body leaves playerInfo at its previous value.
                        if (StringUtil.valid(result.getData())) {
                            playerInfo = JSONObject.parseObject(result.getData(), PlayerInfo.class);
                        }
                        String playString = ACache.get(mContext).getAsString(key);
                        boolean canDown;
                        PlayerInfo nativePlayer = null;
                        if (StringUtil.valid(playString)) {
                            nativePlayer = JSONObject.parseObject(playString, PlayerInfo.class);
                        }
                        // Downloads when nothing is cached or the server version is higher. For
                        // example, cached 3 and server 4 downloads, while server 3 or lower
                        // reports what=1.
                        if (null == nativePlayer || (null != playerInfo && playerInfo.getVersion() > nativePlayer.getVersion())) {
                            canDown = true;
                        } else {
                            canDown = false;
                        }

                        if (canDown && null != playerInfo) {
                            if (StringUtil.valid(playerInfo.getUrl())) {
                                File parent = null;
                                try {
                                    parent = new File(AppUtils.appDirectory(mContext));
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                                if (parent != null) {
                                    if (!parent.exists()) {
                                        parent.mkdirs();
                                    }
                                    // The zip is saved to <appDirectory>/coursePlayer.zip, the
                                    // same path initExtractZip reads.
                                    downloadPlayer(playerInfo.getUrl(), parent.getAbsolutePath() + "/coursePlayer.zip");
                                }
                            }
                        } else {
                            Message message = Message.obtain();
                            message.what = 1;
                            callback.handleMessage(message);
                        }

                    } catch (Exception e) {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = e.getMessage();
                        callback.handleMessage(message);
                    }
                }
            }
        });
    }

    /**
     * Logs in with the session account and, on success, repeats getPlayerInfo with the saved
     * context and callback; canRelogin stays false until that retry succeeds.
     */
    private void login() {
        accountService = new AccountService(mContext);
        accountService.performLogin(Session.session().getAccount().getLoginName(), Session.session().getAccount().getPassword(), "0", new AccountService.AccountManagerCallback() {
            @Override
            public void onLoginSucceed() {
                getPlayerInfo(mContext, callback);
            }

            @Override
            public void onLoginFail(int errorCode, String errorMessage) {
                if (null != callback) {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.obj = errorMessage;
                    callback.handleMessage(message);
                }
            }
        });
    }

    /**
     * 取消查询
     */
    public void cancelRequestCall() {
        HttpUtils.cancelRequestCall(url);
        if (null != executorService) {
            executorService.shutdown();
        }
        if (null != accountService) {
            accountService.cancel();
        }
    }

    /**
     * 下载播放组件
     */
    private void downloadPlayer(String downloadUrl, String savePath) {
        url = downloadUrl;
        // Runs after url is set, so any earlier call on this URL, the previous pool and any login
        // are cancelled first.
        cancelRequestCall();
        Message message = Message.obtain();
        // what=2 tells the caller that the download is starting.
        message.what = 2;
        callback.handleMessage(message);
        HttpUtils.downloadCall(downloadUrl, savePath, false).syncExecute(new RequestCall.RequestCallback() {

            @Override
            public void onFailed(RequestException e) {
                Message message = Message.obtain();
                message.what = 0;
                message.obj = e.getMessage();
                callback.handleMessage(message);
                Log.i("current_player", "onFailed");
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                Log.i("current_player", "onSuccessed");
                Message message = Message.obtain();
                message.what = 3;
                callback.handleMessage(message);
                // A new single-thread pool for each download runs the unzip off the callback;
                // shutdown after submitting lets it finish.
                namedThreadFactory = new ThreadFactoryBuilder().setNameFormat("courseplayer-pool-%s").build();
                executorService = new ThreadPoolExecutor(1, 1,
                        0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingDeque<Runnable>(1024), namedThreadFactory, new ThreadPoolExecutor.AbortPolicy());
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        initExtractZip();
                    }
                });
                executorService.shutdown();
            }

            @Override
            public void onLoading(long total, long current) {
                Message message = Message.obtain();
                message.what = 4;
                // Gives a whole percent: for example, 2,500,000 of 10,000,000 bytes gives 0.25 and
                // then 25. With a total of 0, the float division gives Infinity or NaN, which the
                // int cast turns into Integer.MAX_VALUE or 0.
                float progress = current / (float) total;
                int progressInt = (int) (progress * 100);
                message.obj = progressInt;
                callback.handleMessage(message);
                Log.i("current_player_progress", "" + progressInt);
                Log.i("current_player", "" + current + "==========" + total);
            }
        });
    }

    /**
     * Unpacks into <appDirectory>/h5/coursePlayer, creating the folder first. playerInfo is cached
     * only if unZip does not throw, so the next version check compares against a player that was
     * actually extracted.
     */
    private void initExtractZip() {
        try {
            String savePath = AppUtils.appDirectory(mContext)+ "/coursePlayer.zip";
            String outPathDir = AppUtils.appDirectory(mContext) + "/h5/coursePlayer";
            File outDir = new File(outPathDir);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            ZipUtils.unZip(savePath, outPathDir);
            // WriteMapNullValue keeps null fields in the JSON, so the cached text lists every
            // PlayerInfo property.
            String playerString = JSONObject.toJSONString(playerInfo, SerializerFeature.WriteMapNullValue);
            ACache.get(mContext).put(key, playerString);
            Message message = Message.obtain();
            message.what = 1;
            callback.handleMessage(message);
            Log.i("current_player", "ZIP_Successed");
        } catch (Exception e) {
            Message message = Message.obtain();
            message.what = 0;
            message.obj = e.getMessage();
            callback.handleMessage(message);
        }
    }
}
