// Stand-in for com.jifeng.okhttp, the app's HTTP wrapper library (not served): a request whose body is
// a JSON object.
package com.jifeng.okhttp;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonRequestParams extends RequestParams {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private JSONObject json = new JSONObject();

    public JsonRequestParams(String url) {
        super(url);
    }

    public JsonRequestParams setData(JSONObject data) {
        json = data;
        return this;
    }

    public JsonRequestParams putJsonValue(String key, Object value) throws JSONException {
        json.put(key, value);
        return this;
    }

    @Override
    RequestBody body() {
        return RequestBody.create(JSON, json.toString());
    }
}
