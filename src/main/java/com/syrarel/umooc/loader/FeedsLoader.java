/*
 * Builds the two feed requests and turns the server's answer into one of four callbacks. Each
 * request method clears the previous error, stores its kind in request_type, sets the URL and
 * starts the call. handleResponse then parses the body: it keeps the whole JSON for an upgrade, or
 * the error text for feedback. handleSucceed or handleFail pick the callback by the same
 * request_type. Because request_type, mError and mUpgrade are shared fields, each answer is read
 * against the most recently started request.
 */
package com.syrarel.umooc.loader;

import android.content.Context;

import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the user's feedback: POST {host}/feeds/feedback with {userID, content}; the answer is
 * {status: "success"} or {status: "fail", detail}. Asks for the latest version: GET
 * {host}/feeds/checkupdate, answered with {versionCode, versionName, desc, url}.
 */
public class FeedsLoader extends BaseLoader {

    private static final String FEEDBACK_URL = "%s/feeds/feedback";
    private static final String UPGRADE_URL = "%s/feeds/checkupdate";
    /**
     * The two values of request_type; handleResponse, handleSucceed and handleFail all branch on
     * them.
     */
    private static final int FEEDS_LOADER_REQUEST_TYPE_FEEDBACK = 0;
    private static final int FEEDS_LOADER_REQUEST_TYPE_UPGRADE = 1;

    private FeedsLoaderCallback mCallback;
    private String mUserId;
    /**
     * Error text taken from the server's detail or from a parse failure; when StringUtil.valid
     * rejects it, handleFail reports err_msg instead.
     */
    private String mError;
    private JSONObject mUpgrade;

    public interface FeedsLoaderCallback {
        void onFeedbackSucceed();

        void onFeedbackFail(String info);

        void onUpgradeSucceed(JSONObject jsonObject);

        void onUpgradeFail(String info);
    }

    public FeedsLoader(Context context) {
        super(context);
    }

    public void setFeedsLoaderCallback(FeedsLoaderCallback callback) {
        mCallback = callback;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void requestFeedback(String feedback) throws JSONException {
        // Clearing first keeps an error from an earlier request from being reported for this one.
        mError = null;
        request_type = FEEDS_LOADER_REQUEST_TYPE_FEEDBACK;
        JSONObject body = new JSONObject();
        body.put("userID", mUserId);
        body.put("content", feedback);
        // For a host "H" the URL becomes "H/feeds/feedback".
        setUrl(String.format(FEEDBACK_URL, BACKEND_SERVICE_HOST));
        executePost(body.toString());
    }

    public void requestUpgrade() {
        mError = null;
        request_type = FEEDS_LOADER_REQUEST_TYPE_UPGRADE;
        setUrl(String.format(UPGRADE_URL, BACKEND_SERVICE_HOST));
        executeGet();
    }

    @Override
    public boolean handleResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Upgrade answers carry no status field, so any body that parses as JSON counts as
            // success and is kept whole for onUpgradeSucceed.
            if (request_type == FEEDS_LOADER_REQUEST_TYPE_UPGRADE) {
                mUpgrade = json;
                return true;
            }
            // Feedback succeeds only when status is exactly "success"; "fail", a missing status or
            // any other value falls through to reading detail.
            if ("success".equals(JsonUtil.getString(json, "status"))) {
                return true;
            }
            mError = JsonUtil.getString(json, "detail");
        } catch (JSONException e) {
            mError = e.getMessage();
        }
        return false;
    }

    @Override
    public void handleSucceed() {
        if (mCallback != null && request_type == FEEDS_LOADER_REQUEST_TYPE_UPGRADE) {
            mCallback.onUpgradeSucceed(mUpgrade);
        } else if (mCallback != null) {
            mCallback.onFeedbackSucceed();
        }
    }

    @Override
    public void handleFail() {
        if (mCallback != null && request_type == FEEDS_LOADER_REQUEST_TYPE_UPGRADE) {
            // Example: {status:"fail", detail:"too long"} reports "too long"; if detail gives
            // nothing StringUtil.valid accepts, err_msg is reported instead.
            mCallback.onUpgradeFail(StringUtil.valid(mError) ? mError : err_msg);
        } else if (mCallback != null) {
            mCallback.onFeedbackFail(StringUtil.valid(mError) ? mError : err_msg);
        }
    }

    @Override
    public void handleCancel() {
    }

    @Override
    public void handleDestroy() {
        mError = null;
    }
}
