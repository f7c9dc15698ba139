/*
 * Handles account actions from the page. back and forward navigate. login and findpwd unescape a
 * user name and password, hand them back to the calling activity as its result and close it.
 * getUser returns the signed-in account's fields as a JSON object. register, update, class and
 * active have empty branches, so like any unknown action they fall through to the base class.
 */
package com.syrarel.cordova.listener;

import android.content.Intent;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.util.EscapeUtil;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListener extends BaseCordovaListener {
    @Override
    public boolean execute(String action, JSONArray jsonArray, CallbackContext callbackContext) throws JSONException {
        if (action.equals("back")) {
            goBack();
            return true;
        } else if (action.equals("forward")) {
            goForward();
            return true;
        } else if (action.equals("register")) {
        } else if (action.equals("login")) {
            login(jsonArray);
            return true;
        } else if (action.equals("update")) {
        } else if (action.equals("class")) {
        } else if (action.equals("active")) {
        } else if (action.equals("findpwd")) {
            findPwd(jsonArray);
            return true;
        } else if (action.equals("getUser")) {
            try {
                JSONObject jsonObject = new JSONObject();
                // The manager factory is checked before the session is read; if no account is
                // signed in, the page still gets success with an empty object.
                ManagerFactory.checkManagerFactory(this.cordova.getActivity());
                Account account = Session.session().getAccount();
                if (account != null) {
                    jsonObject.put("userID", account.getUserID());
                    jsonObject.put("loginName", account.getLoginName());
                    jsonObject.put("name", account.getUser().getName());
                    jsonObject.put("telphone", account.getUser().getTelphone());
                    jsonObject.put("email", account.getUser().getEmail());
                    jsonObject.put("token", account.getToken());
                    jsonObject.put("role", account.getUser().getRole());
                    // sex is sent as a boolean, true only when the stored value is 1.
                    jsonObject.put("sex", account.getUser().getSex() == 1);
                    jsonObject.put("avatar", account.getUser().getAvatar());
                }

                callbackContext.success(jsonObject);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.execute(action, jsonArray, callbackContext);
    }

	/**
	 * A missing or empty array just finishes the activity with no result. Otherwise index 0 is the
	 * user name and index 1 the password; both are unescaped and returned under loginname and
	 * password with result code 10.
	 */
	private void findPwd(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            cordova.getActivity().finish();
            return;
        }
        try {
            String username = jsonArray.getString(0);
            username = EscapeUtil.unescape(username);
            // An array with only one element throws here, and the catch finishes the activity
            // without setting a result.
            String password = jsonArray.getString(1);
            password = EscapeUtil.unescape(password);
            Intent intent = new Intent();
            intent.putExtra("loginname", username);
            intent.putExtra("password", password);
            cordova.getActivity().setResult(10, intent);
            cordova.getActivity().finish();
        } catch (JSONException e) {
            e.printStackTrace();
            cordova.getActivity().finish();
        }
    }

	/**
	 * Same steps as findPwd, so the caller receives the same extras and result code 10 from either
	 * action.
	 */
	private void login(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            cordova.getActivity().finish();
            return;
        }
        try {
            String username = jsonArray.getString(0);
            username = EscapeUtil.unescape(username);
            String password = jsonArray.getString(1);
            password = EscapeUtil.unescape(password);
            Intent intent = new Intent();
            intent.putExtra("loginname", username);
            intent.putExtra("password", password);
            cordova.getActivity().setResult(10, intent);
            cordova.getActivity().finish();
        } catch (JSONException e) {
            e.printStackTrace();
            cordova.getActivity().finish();
        }
    }
}
