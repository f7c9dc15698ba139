/*
 * Posts an app-exit record to the server's exitRecord endpoint as a JSON body and reports the
 * outcome to an optional Handler.Callback: what=1 on success, what=0 on a failed call or an
 * unsuccessful response. postLog stores the built URL in the url field before sending, so
 * cancelRequestCall cancels by that URL. The URL carries no parameters, so every record shares it.
 */
package com.mivatro.services;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.JsonRequestParams;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.mivatro.services.model.AppFinishModel;

import org.json.JSONException;
import org.json.JSONObject;

public class AppFinishLogService{

    /**
     * Set by postLog to the endpoint URL and read by cancelRequestCall.
     */
    private String url = "";

    public void postLog(AppFinishModel info, Context context, final Handler.Callback callback){

        url = String.format("%s/exitRecord",GlobalConfig.host);

        JsonRequestParams params = new JsonRequestParams(url);

        final JSONObject jsonObject = new JSONObject();

        // If a put throws JSONException, the trace is printed and the keys added so far are still
        // sent, with the later keys absent from the body.
        try {
            jsonObject.put("userID", info.getUserID());
            jsonObject.put("device", info.getDevice());
            jsonObject.put("exitTimestamp", info.getExitTimestamp());
            jsonObject.put("version", info.getVersion());

            jsonObject.put("network", info.getNetwork());
            jsonObject.put("exitId", info.getExitId());
            jsonObject.put("message", info.getMessage());
            jsonObject.put("onActivity", info.getOnActivity());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.setData(jsonObject);

        // All records share this URL, so an earlier exit record still pending is cancelled before
        // the new one is sent.
        HttpUtils.cancelRequestCall(url);
        HttpUtils.postCall(params).syncExecute(new RequestCall.RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                Log.i("exitRecord_fail", "=========");
                if(null != callback){
                    Message msg = Message.obtain();
                    msg.what = 0;
                    callback.handleMessage(msg);
                }
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {

                // An unsuccessful result sends what=0 to the callback.
                if(null != callback && result.isSuccessful()){

                    // Nothing inside the try throws a checked exception, so the catch handles only
                    // runtime errors. A runtime exception from the callback's own handleMessage
                    // leads to a second call with what=0.
                    try {

                        Log.i("exitRecord_success", jsonObject.toString());

                        Message msg = Message.obtain();
                        msg.what = 1;
                        callback.handleMessage(msg);


                    } catch (Exception e) {

                        Message msg = Message.obtain();
                        msg.what = 0;
                        callback.handleMessage(msg);

                    }
                }else if(null != callback){
                    Message msg = Message.obtain();
                    msg.what = 0;
                    callback.handleMessage(msg);
                }

            }
        });
    }

    public void cancelRequestCall(){

        HttpUtils.cancelRequestCall(url);
    }
}
