/*
 * Lazily creates one shared instance that fetches the mini-app access list for a user and posts
 * the outcome to a caller's Handler. Success and failure both arrive as what 0. On success obj
 * holds the parsed ApplicationPO list; on failure obj is null, so receivers tell the two apart by
 * obj.
 */
package com.syrarel.umooc.api;

import android.os.Handler;
import android.os.Message;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.syrarel.umooc.model.ApplicationPO;
import com.syrarel.umooc.util.WebURLConstans;

import java.io.IOException;

/**
 * 获取应用列表
 *
 */
public class ApplicationsApi extends BaseApi<String> {
    /**
     * Created on the first instance() call and returned by every later one.
     */
    private static ApplicationsApi applicationsApi;

    private ApplicationsApi() {
    }

    public static ApplicationsApi instance() {
        if (applicationsApi == null) {
            applicationsApi = new ApplicationsApi();
        }
        return applicationsApi;
    }

    /**
     * Returns at once, with no request made, when handler is null, since every outcome is reported
     * through it.
     */
    public void getApps(int userId, final Handler handler) {
        if (handler == null) return;
        HttpUtils.getCall(String.format("%s/smallApp/accessList?userId=%d", WebURLConstans.BACKEND_SERVICE_HOST, userId))
                .syncExecute(new RequestCall.RequestCallback() {
                    @Override
                    public void onFailed(RequestException e) {
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onSuccessed(RequestCall.ResponseResult result) {
                        try {
                            Message message = Message.obtain(handler, 0, result.getListObjectData(ApplicationPO.class));
                            handler.sendMessage(message);
                        } catch (IOException e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
    }

}
