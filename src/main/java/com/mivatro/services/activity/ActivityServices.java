/*
 * Queries the activity endpoints on GlobalConfig.host and delivers each answer to a
 * Handler.Callback as a Message. Both methods build a GET URL from their int arguments, cancel any
 * call pending on that exact URL, then run it. On success the body is deserialized into
 * ShowListModel or AccessModel and sent as what=1 with the model in obj. Every failure path sends
 * what=0 with an exception in obj: the transport error, an IOException from reading the body, or a
 * new Exception carrying the server's error text.
 */
package com.mivatro.services.activity;

import android.os.Handler;
import android.os.Message;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.mivatro.services.GlobalConfig;

import java.io.IOException;

/**
 * @Description: 活动的相关接口
 */

public class ActivityServices {

    /**
     * 获取可以参与的活动列表
     */
    public void showList(int userId, final Handler.Callback callback){

        String host = GlobalConfig.host;

        // For example, host H and user 7 give H/activity/showList?userId=7.
        String url = String.format("%s/activity/showList?userId=%d",
                host, userId);

        // Cancelling by the exact URL means a repeat request for the same user replaces one still
        // in flight, while requests for other users are left alone.
        HttpUtils.cancelRequestCall(url);
        HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                if (callback != null){
                    Message msg = Message.obtain();
                    msg.what = 0;
                    // The RequestException itself goes in obj so the handler can inspect the
                    // cause.
                    msg.obj = e;
                    callback.handleMessage(msg);
                }
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {

                // An unsuccessful result is reported as what=0, as in access().
                if (callback != null && result.isSuccessful()) {

                    try {


                        // getObjectData parses the body into the model class; a failure while
                        // reading it arrives as the IOException caught below.
                        final ShowListModel object = result.getObjectData(ShowListModel.class);

                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = object;
                        callback.handleMessage(msg);

                    } catch (IOException e) {

                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = e;
                        callback.handleMessage(msg);

                    }
                } else if (callback != null) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    try {
                        // Built the same way as in access, but here an IOException is sent without
                        // printing its stack trace.
                        msg.obj = new Exception(result.getErrorMsg() + result.getData());
                    } catch (IOException e) {
                        msg.obj = e;
                    }
                    callback.handleMessage(msg);
                }

            }
        });
    }

    /**
     * 判断当前用户是否可以参与某个活动和原因
     */
    public void access(int userId, int actiId, final Handler.Callback callback){

        String host = GlobalConfig.host;

        // For example, user 7 and activity 3 give H/activity/access?userId=7&activityTypeId=3; the
        // actiId argument is sent as activityTypeId.
        String url = String.format("%s/activity/access?userId=%d&activityTypeId=%d",
                host, userId, actiId);

        HttpUtils.cancelRequestCall(url);
        HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                if (callback != null){
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = e;
                    callback.handleMessage(msg);
                }
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {
                // As in showList, an unsuccessful result is still reported to the callback.
                if (callback != null){
                    if(result.isSuccessful()){
                        try {
                            // The canAccess and reason fields of the resulting AccessModel carry
                            // the server's answer and its explanation.
                            final AccessModel object = result.getObjectData(AccessModel.class);

                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.obj = object;
                            callback.handleMessage(msg);

                        } catch (IOException e) {

                            e.printStackTrace();
                            Message msg = Message.obtain();
                            msg.what = 0;
                            msg.obj = e;
                            callback.handleMessage(msg);

                        }
                    }else{

                        Message msg = Message.obtain();
                        msg.what = 0;
                        try {
                            // The error text is the server's error message followed directly by
                            // the body, with no separator. If reading either throws IOException,
                            // that exception is sent instead.
                            msg.obj = new Exception(result.getErrorMsg() + result.getData());
                            callback.handleMessage(msg);
                        } catch (IOException e) {
                            e.printStackTrace();
                            msg.obj = e;
                            callback.handleMessage(msg);
                        }

                    }

                }
            }
        });
    }
}
