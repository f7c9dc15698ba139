/*
 * Requests a user's portal list from GlobalConfig.host, parses the JSON array into PortalDto
 * objects and reports to the caller's Handler.Callback by calling handleMessage directly. A
 * successful body is also stored in ACache under a per-user key built from format. getCache later
 * reads that key back when the list cannot be fetched.
 */
package com.mivatro.services.portal.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.mivatro.services.GlobalConfig;
import com.mivatro.services.portal.model.PortalDto;
import com.syrarel.umooc.util.StringUtil;

import org.afinal.simplecache.ACache;

import java.util.List;

/**
 * 门户列表。callback 收到 what=1 时 obj 是 List&lt;PortalDto&gt;，what=0 表示失败。
 */
public class PortalService {

    /**
     * Cache key template; userId 42 gives "portal_list_userID=42", so each user's list is kept
     * apart.
     */
    private String format = "portal_list_userID=%s";

    public void requestPartalList(final Context context, final int userId, final Handler.Callback callback) {
        String url = String.format("%s/portal?userId=%s", GlobalConfig.host, userId);
        HttpUtils.cancelRequestCall(url);
        HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                if (callback != null) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = e.message;
                    callback.handleMessage(msg);
                }
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                if (callback == null) {
                    return;
                }
                Message msg = Message.obtain();
                try {
                    String data = result.getData();
                    List<PortalDto> list = JSONArray.parseArray(data, PortalDto.class);
                    // The list is cached and sent only when the server reports success and parsing
                    // gave a list. Otherwise what keeps the 0 that Message.obtain starts with and
                    // obj stays null, so the callback sees a failure.
                    if (result.isSuccessful() && list != null) {
                        // 成功的列表存为缓存，离线时 getCache 读它
                        ACache.get(context).put(String.format(format, userId), data);
                        msg.what = 1;
                        msg.obj = list;
                    }
                } catch (Exception e) {
                    // A parse error is only logged; the message below still goes out with what 0.
                    e.printStackTrace();
                }
                callback.handleMessage(msg);
            }
        });
    }

    /**
     * 上次成功取到的列表 JSON，没有时为 null。
     */
    public String getCache(Context context, int userId) {
        String cache = ACache.get(context).getAsString(String.format(format, userId));
        return StringUtil.valid(cache) ? cache : null;
    }
}
