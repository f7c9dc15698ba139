/*
 * Cordova plugin that lets the web page open native screens. execute dispatches on the action
 * name. goToActiveDetail reads type and destionUrl from the first argument object and opens a
 * detail page. creatClass and joinClass both go to the same class screen, chosen by the role of
 * the current session account. Unknown actions fall through to the CordovaPlugin base, and the
 * handled ones never call the callback context.
 */
package com.syrarel.cordova.plugins;

import android.content.Intent;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.cordova.WebActivity;
import com.syrarel.umooc.util.WebURLConstans;
import com.syrarel.umooctea.activity.CreateClassActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UActivePlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if ("goToActiveDetail".equals(action)) {
            // Throws JSONException out of execute if the first argument or its type or destionUrl
            // field is missing.
            JSONObject jsonObject = args.getJSONObject(0);
            int type = jsonObject.getInt("type");
            String destionUrl = jsonObject.getString("destionUrl");

            activeDetail(type, destionUrl);
            return true;
        } else if ("creatClass".equals(action) || "joinClass".equals(action)) {
            createClass();
            return true;
        }
        return super.execute(action, args, callbackContext);
    }

    private void createClass() {
        Account account = Session.session().getAccount();
        // Students get a web page whose URL is the join-class address with the account token
        // appended; other accounts open the native class-creation screen.
        if (account.isStu()) {
            Intent internt = new Intent(cordova.getActivity(), WebActivity.class);
            internt.putExtra("weburl", WebURLConstans.JOIN_CLASS + account.getToken());
            cordova.getActivity().startActivity(internt);
        } else {
            CreateClassActivity.navSelf(cordova.getActivity());
        }
    }

    /**
     * 进入活动详情页面
     * @param uploadType 上传类型
     */
    private void activeDetail(int uploadType, String destionUrl) {
        Account account = Session.session().getAccount();
        // Types 1, 2 and 5 load the bundled page, type 3 loads destionUrl itself as a web URL, and
        // any other type starts nothing.
        switch (uploadType) {
            case 1:
            case 2:
            case 5:
                // These types open the bundled activity page
                String url = String.format("/activity/index.html#/%s", destionUrl);
                Intent intent = WebActivity.intentAsset(cordova.getActivity(), url, false);
                cordova.getActivity().startActivity(intent);
                break;
            case 3:
                Intent intentWeb = new Intent(cordova.getActivity(), WebActivity.class);
                intentWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Only non-student accounts get the header extra set to false; students leave it
                // unset.
                if (!account.isStu()) {
                    intentWeb.putExtra("header", false);
                }
                intentWeb.putExtra("weburl", destionUrl);
                cordova.getActivity().startActivity(intentWeb);
                break;
        }
    }
}
