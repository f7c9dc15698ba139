// Stand-in for com.jifeng.okhttp, the app's HTTP wrapper library (not served): URL, headers and body of
// a request. The body is the raw data if set (form-encoded text, as the callers write it), otherwise
// the form fields.
package com.jifeng.okhttp;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestParams {

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    private final String url;
    final Map<String, String> headers = new LinkedHashMap<String, String>();
    private final Map<String, String> formData = new LinkedHashMap<String, String>();
    private String data;

    public RequestParams(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void addFormData(String key, String value) {
        formData.put(key, value);
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setData(String data) {
        this.data = data;
    }

    RequestBody body() {
        if (data != null) {
            return RequestBody.create(FORM, data);
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> field : formData.entrySet()) {
            builder.add(field.getKey(), field.getValue() == null ? "" : field.getValue());
        }
        return builder.build();
    }
}
