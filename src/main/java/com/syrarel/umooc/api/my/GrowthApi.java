/*
 * Fetches a user's growth record for a given role and posts it to a Handler as a Growth object
 * under what 0. On a network failure or IOException, obj is a new default Growth rather than null,
 * so receivers can read it without a null check in those cases. The running request is kept so
 * cancel() can stop it.
 */
package com.syrarel.umooc.api.my;

import android.os.Handler;
import android.os.Message;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.syrarel.umooc.api.BaseApi;
import com.syrarel.umooc.model.Growth;
import com.syrarel.umooc.util.WebURLConstans;

import java.io.IOException;

/**
 * 历程
 */
public class GrowthApi extends BaseApi {
    /**
     * Replaced by each userGrowth call; cancel() stops the latest request and clears the field.
     */
    private RequestCall requestCall;

    public void userGrowth(int userId, int userRole, final Handler handler) {
        String url = String.format("%s/growth/getGrowthByUserId?userId=%d&role=%d", WebURLConstans.BACKEND_SERVICE_HOST, userId, userRole);
        requestCall = HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                handler.sendMessage(Message.obtain(handler, 0, new Growth()));
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                try {
                    Message message = Message.obtain(handler, 0, result.getObjectData(Growth.class));
                    handler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendMessage(Message.obtain(handler, 0, new Growth()));
                }
            }
        });
    }

    @Override
    public void cancel() {
        super.cancel();
        if (requestCall != null) {
            requestCall.cancel();
            requestCall = null;
        }
    }
}
