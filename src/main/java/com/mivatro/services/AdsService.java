/*
 * Asks the server whether an ad should be shown for the current account's organization and reports
 * the answer to a Handler.Callback as a Message whose what is 1 for show and 0 otherwise.
 * getShowAd builds the URL from GlobalConfig.host and the session account, cancels any call
 * already pending on that same URL, then runs a GET. The built URL is stored in the url field, so
 * cancelRequestCall reaches only the most recent request.
 */
package com.mivatro.services;

import android.os.Handler;
import android.os.Message;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.StringUtil;

import org.json.JSONObject;

public class AdsService {

    /**
     * Last URL built by getShowAd, kept so cancelRequestCall can cancel it. It stays empty
     * until the first request.
     */
    private String url = "";
    public void getShowAd(final Handler.Callback callback){

        String host = GlobalConfig.host;

        final Account account = Session.session().getAccount();

        // Without an account or an organization the id stays 0, so the request goes out as
        // orgId=0.
        int orgID = 0;

        if(account != null && account.getOrg() != null){

            orgID = account.getOrg().getId();

        }
        // For example, host H and org id 12 give H/smallApp/showAD?orgId=12.
        url =String.format("%s/smallApp/showAD?orgId=%s",host,orgID);

        // Cancelling by the identical URL first drops any earlier call registered for the same org
        // before the new one starts.
        HttpUtils.cancelRequestCall(url);
        HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {


            @Override
            public void onFailed(RequestException e) {
                if (callback != null){
                    Message msg = Message.obtain();
                    msg.what = 0;
                    callback.handleMessage(msg);
                }
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult result) {

                if(callback != null && result.isSuccessful()){

                    try {
                        // An unsuccessful response, or one whose data fails StringUtil.valid,
                        // sends no message, so the callback hears only about a parsed body or a
                        // parse error.
                        if(StringUtil.valid(result.getData())){

                            JSONObject jsonObject = new JSONObject(result.getData());
                            boolean isShow =  JsonUtil.getBoolean(jsonObject,"showAD");

                            Message msg = Message.obtain();

                            if(isShow){
                                msg.what = 1;
                            } else {
                                msg.what = 0;
                            }
                            callback.handleMessage(msg);
                        }
                    } catch (Exception e) {

                        Message msg = Message.obtain();
                        msg.what = 0;
                        callback.handleMessage(msg);

                    }
                }

            }
        });


    }
    public void cancelRequestCall(){

        HttpUtils.cancelRequestCall(url);
    }

}
