/*
 * Handles background intents that report speech-evaluation results and analytics events. An intent
 * whose action is the UMEvaluateRecord simple class name is posted to the backend as JSON. When
 * that evaluation got no response, or got a response that was not successful, it is also counted
 * as an analytics event. An ACTION_MobclickAgent intent is passed straight to the analytics agent.
 * All of this runs on the IntentService worker thread, so the HTTP call in recordEvaluate runs off
 * the main thread.
 */
package com.syrarel.umooc.service;

import android.app.IntentService;
import android.content.Intent;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.JsonRequestParams;
import com.jifeng.okhttp.RequestCall;
import com.syrarel.umooc.model.UMEvaluateRecord;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.WebURLConstans;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONException;

public class AppService extends IntentService {
    public AppService(String name) {
        super(name);
    }

    /**
     * The no-argument constructor is the one the platform uses to create the service, and it names
     * the worker thread "AppService".
     */
    public AppService() {
        super("AppService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (UMEvaluateRecord.class.getSimpleName().equals(intent.getAction())) {
            // The record extra is stored under the same class-name key that serves as the action.
            UMEvaluateRecord umEvaluateRecord = (UMEvaluateRecord) intent.getSerializableExtra(UMEvaluateRecord.class.getSimpleName());
            // The record is posted first, and the analytics events below only add counts for a
            // missing response or a failed one.
            recordEvaluate(umEvaluateRecord);
            if (!umEvaluateRecord.isResponse()) {
                LogUtil.err("SpeechEvaluator");
                MobclickAgent.onEvent(getApplicationContext(), "SpeechEvaluator");
            } else if (!umEvaluateRecord.isSuccess()) {
                LogUtil.err("SpeechEvaluatorError");
                MobclickAgent.onEvent(getApplicationContext(), "SpeechEvaluatorError");
            }
        } else if (intent.getAction().equals(ACTION_MobclickAgent)) {
            if (intent.hasExtra(MobclickAgent_KEY)) {
                // The map extra holds the event attributes plus the event id under "action".
                HashMap<String, String> map = (HashMap<String, String>) intent.getExtras().get(MobclickAgent_KEY);
                String key = map.get("action");
                // The id is removed so it is not also sent as an attribute, which changes the map
                // taken from the extras.
                map.remove("action");
                MobclickAgent.onEvent(this, key, map);
            } else {
                // Without a map, the event id comes from the "action" string extra and no
                // attributes are sent.
                MobclickAgent.onEvent(this, intent.getStringExtra("action"));
            }
        }
    }

    private void recordEvaluate(UMEvaluateRecord record) {
        // A record marked as a response goes to addResponse and any other record to addRequest,
        // and both get the same body.
        String url = String.format("%s/study/spokenRecord/addRequest", WebURLConstans.BACKEND_SERVICE_HOST);
        if (record.isResponse())
            url = String.format("%s/study/spokenRecord/addResponse", WebURLConstans.BACKEND_SERVICE_HOST);

        JsonRequestParams params = new JsonRequestParams(url);
        // A JSONException stops filling at the failing field, but the request below is still sent
        // with the fields set so far.
        try {
            params.putJsonValue("userID", String.valueOf(record.getUserID()));
            params.putJsonValue("device", String.valueOf(record.getDevice()));
            params.putJsonValue("refText", String.valueOf(record.getRefText()));
            params.putJsonValue("evaluateType", String.valueOf(record.getEvaluateType()));
            params.putJsonValue("timceConsuming", String.valueOf(record.getEvaluateTime()));
            params.putJsonValue("extraInfo", record.getExtraInfo());
            params.putJsonValue("isSuccess", record.isSuccess());
            params.putJsonValue("returnCode", record.getReturnCode());
            params.putJsonValue("score", record.getScore());
            params.putJsonValue("returnInfo", record.getReturnInfo());
            params.putJsonValue("catalog", record.getCatalog());
            // Course, item and page identifiers are added only for course records.
            if (record.isCourse()) {
                params.putJsonValue("courseID", record.getCourseID());
                params.putJsonValue("itemID", record.getItemID());
                params.putJsonValue("pageID", record.getPageID());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // A failure here is only printed, and the record is not sent again.
            RequestCall.ResponseResult resp = HttpUtils.postCall(params).execute();
            LogUtil.err(resp.getData());

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Callers put the map extra under MobclickAgent_KEY and set ACTION_MobclickAgent as the action
     * to reach the analytics branch.
     */
    static public final String MobclickAgent_KEY = "map";
    static public final String ACTION_MobclickAgent = "ACTION_MobclickAgent";

}
