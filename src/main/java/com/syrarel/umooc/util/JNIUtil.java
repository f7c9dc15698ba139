package com.syrarel.umooc.util;

/**
 * Stood for a native library, which is not in this tree. What its callers need of it is taken from
 * the app's own settings here.
 */
public class JNIUtil {

    /**
     * The address prefix of uploaded files: the public URL of a file is this plus the key that the
     * upload returned. The files are served by key from the backend host.
     */
    public static String getQiNiuDomain() {
        String host = WebURLConstans.BACKEND_SERVICE_HOST;
        return host.endsWith("/") ? host : host + "/";
    }
}
