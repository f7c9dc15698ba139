/*
 * A Cordova plugin that answers two actions from the web page. "checkupdate" sends a global
 * broadcast and returns without calling back. "currentversion" reports the app's versionCode and
 * versionName as a JSON object. Any other action is left to the base plugin.
 */
package com.syrarel.cordova.listener;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutListener extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals("checkupdate")) {
            checkUpdate();
            return true;
        } else if (action.equals("currentversion")) {
            try {
                PackageInfo packageInfo = cordova.getActivity().getPackageManager().getPackageInfo(cordova.getActivity().getPackageName(), 0);
                JSONObject json = new JSONObject();
                json.put("code", packageInfo.versionCode);
                json.put("name", packageInfo.versionName);
                // The callback receives one object with the keys code and name.
                callbackContext.success(json);
            } catch (PackageManager.NameNotFoundException e) {
                // On this failure the error is only printed and the callback is never answered,
                // yet true is still returned.
                e.printStackTrace();
            }
            return true;
        }
        return super.execute(action, args, callbackContext);
    }

    private void checkUpdate() {
        cordova.getActivity().sendBroadcast(new Intent("com.syrarel.intent.app.checkupdate"));
    }

}
