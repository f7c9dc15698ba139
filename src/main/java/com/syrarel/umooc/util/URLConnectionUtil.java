/*
 * Sends one GET or form POST through HttpURLConnection and reads the whole answer as UTF-8 text;
 * request does both, a null body choosing GET and any other body, even an empty one, choosing
 * POST. Failures to connect or read are logged and give null.
 */
package com.syrarel.umooc.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Blocking HTTP calls for worker threads: the answer body, or null when there is no 2xx answer. */
public class URLConnectionUtil {

    private static final int TIMEOUT = 15000;

    public static String doGet(String url) {
        return request(url, null);
    }

    /** Posts the form-encoded body. */
    public static String doPost(String url, String body) {
        // Mapping null to "" keeps a null body a POST, since request takes null to mean GET.
        return request(url, body == null ? "" : body);
    }

    private static String request(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Integer division by 100 keeps only the status class: 204 gives 2 and passes, 302
            // gives 3 and returns null.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int n;
            while ((n = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } catch (IOException e) {
            LogUtil.err("request " + url + ": " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                // disconnect runs on every path, including the early null for a non-2xx code.
                conn.disconnect();
            }
        }
    }
}
