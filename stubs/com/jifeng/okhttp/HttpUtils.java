// Stand-in for com.jifeng.okhttp, the app's HTTP wrapper library (not served): builds RequestCalls on
// okhttp3 and keeps the pending call of each URL, so that a URL's call can be found and cancelled.
package com.jifeng.okhttp;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpUtils {

    private static OkHttpClient sClient;
    private static final Map<String, RequestCall> sCalls = new HashMap<String, RequestCall>();

    public static void init(Context context) {
        sClient = newClient();
    }

    static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = newClient();
        }
        return sClient;
    }

    /** A client that keeps the cookies each host sets (the login session) for its later calls. */
    private static OkHttpClient newClient() {
        return new OkHttpClient.Builder().cookieJar(new CookieJar() {
            private final Map<String, List<Cookie>> cookies = new HashMap<String, List<Cookie>>();

            @Override
            public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
                List<Cookie> kept = new ArrayList<Cookie>(received);
                for (Cookie old : loadForRequest(url)) {
                    boolean replaced = false;
                    for (Cookie cookie : received) {
                        replaced |= cookie.name().equals(old.name());
                    }
                    if (!replaced) {
                        kept.add(old);
                    }
                }
                cookies.put(url.host() + ":" + url.port(), kept);
            }

            @Override
            public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> kept = cookies.get(url.host() + ":" + url.port());
                return kept == null ? new ArrayList<Cookie>() : kept;
            }
        }).build();
    }

    public static RequestCall getCall(String url) {
        return getCall(new RequestParams(url));
    }

    public static RequestCall getCall(RequestParams params) {
        return newCall(params, "GET");
    }

    public static RequestCall postCall(RequestParams params) {
        return newCall(params, "POST");
    }

    public static RequestCall putCall(RequestParams params) {
        return newCall(params, "PUT");
    }

    public static RequestCall deleteCall(RequestParams params) {
        return newCall(params, "DELETE");
    }

    /** Downloads to path, asking for the bytes after lastDownloadedSize when it is above 0. */
    public static RequestCall downloadCall(String url, long lastDownloadedSize, String path) {
        Request.Builder builder = new Request.Builder().url(url);
        if (lastDownloadedSize > 0) {
            builder.header("Range", "bytes=" + lastDownloadedSize + "-");
        }
        return register(url, new RequestCall(url, builder.build(), path));
    }

    /** Downloads to path; with supportRanges, a file already there is resumed from its length. */
    public static RequestCall downloadCall(String url, String path, boolean supportRanges) {
        File file = new File(path);
        return downloadCall(url, supportRanges && file.exists() ? file.length() : 0, path);
    }

    public static void cancelRequestCall(String url) {
        RequestCall call;
        synchronized (sCalls) {
            call = sCalls.remove(url);
        }
        if (call != null) {
            call.cancel();
        }
    }

    public static RequestCall getRequestCall(String url) {
        synchronized (sCalls) {
            return sCalls.get(url);
        }
    }

    static void finished(String url, RequestCall call) {
        synchronized (sCalls) {
            if (sCalls.get(url) == call) {
                sCalls.remove(url);
            }
        }
    }

    private static RequestCall newCall(RequestParams params, String method) {
        Request.Builder builder = new Request.Builder().url(params.getUrl());
        for (Map.Entry<String, String> header : params.headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        builder.method(method, "GET".equals(method) ? null : params.body());
        return register(params.getUrl(), new RequestCall(params.getUrl(), builder.build(), null));
    }

    private static RequestCall register(String url, RequestCall call) {
        synchronized (sCalls) {
            sCalls.put(url, call);
        }
        return call;
    }
}
