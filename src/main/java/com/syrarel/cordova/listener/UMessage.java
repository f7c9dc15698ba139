/*
 * Opens a one-to-one chat screen when the page calls goToChat with a JSON object holding non-empty
 * userName and name. Other actions, or missing or invalid fields, are handed to the base class.
 */
package com.syrarel.cordova.listener;

import com.tencent.TIMConversationType;
import com.syrarel.chat.view.ChatActivity;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.StringUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.json.JSONException;
import org.json.JSONObject;

public class UMessage extends BaseCordovaListener {
    @Override
    public boolean execute(String action, CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        final JSONObject jsonObject;
        // Any failure to read the first argument as a JSON object makes execute return false.
        try {
            jsonObject = args.getJSONObject(0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (jsonObject == null) {
            return false;
        }

        if ("goToChat".equals(action)) {

            final String userName = JsonUtil.getString(jsonObject, "userName");
            final String name = JsonUtil.getString(jsonObject, "name");
            if (!StringUtil.valid(userName) || !StringUtil.valid(name)) {
                return super.execute(action, args, callbackContext);
            }

            // navToChat is posted to the web view's view so that it runs on the UI thread.
            webView.getView().post(new Runnable() {
                @Override
                public void run() {
                    ChatActivity.navToChat(cordova.getActivity(), userName, name, TIMConversationType.C2C);
                }
            });
            return true;

        }
        return super.execute(action, args, callbackContext);
    }
}
