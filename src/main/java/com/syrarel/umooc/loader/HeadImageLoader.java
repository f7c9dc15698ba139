package com.syrarel.umooc.loader;

import android.content.Context;

import com.syrarel.umooc.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the backend the user's new avatar after its upload to the file storage: POST
 * {host}/auth/avatar with the JSON the caller built ({userId, avatarUrl}); the answer is
 * {status: "success"} or {status: "fail", detail}.
 */
public class HeadImageLoader extends BaseLoader {

    private static final String AVATAR_URL = "%s/auth/avatar";

    private HeadImageLoaderCallBack mCallBack;

    public interface HeadImageLoaderCallBack {
        void updateImageSucceed(boolean b);

        void updateImageFail();
    }

    public HeadImageLoader(Context context) {
        super(context);
    }

    public void setCallBack(HeadImageLoaderCallBack callBack) {
        mCallBack = callBack;
    }

    public void sendImage(String avatarJson) {
        setUrl(String.format(AVATAR_URL, BACKEND_SERVICE_HOST));
        executePost(avatarJson);
    }

    @Override
    public boolean handleResponse(String response) {
        try {
            return "success".equals(JsonUtil.getString(new JSONObject(response), "status"));
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public void handleSucceed() {
        if (mCallBack != null) {
            mCallBack.updateImageSucceed(true);
        }
    }

    @Override
    public void handleFail() {
        if (mCallBack != null) {
            mCallBack.updateImageFail();
        }
    }

    @Override
    public void handleCancel() {
    }

    @Override
    public void handleDestroy() {
    }
}
