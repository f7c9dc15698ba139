/*
 * Gives Cordova plugins helpers that post their work to the WebView's view so it runs on the UI
 * thread. The callback helpers build javascript: URLs whose values are quoted with
 * JSONObject.quote. They return silently when webView is null.
 */
package com.syrarel.cordova.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseCordovaListener extends CordovaPlugin {

    protected Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    protected void goBack() {
        webView.getView().post(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.getEngine().goBack();
                } else {
                    cordova.getActivity().finish();
                }
            }
        });
    }

    protected void goForward() {
        webView.getView().post(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoForward()) {
                    webView.getEngine().goForward();
                }
            }
        });
    }

    /**
     * JSON values are sent as strings, not objects: {"a":1} arrives in JavaScript as the string
     * "{\"a\":1}".
     */
    protected void callbackJsonObj(JSONObject obj, String callbackId) {
        exec(callbackId, obj);
    }

    protected void callbackJsonArray(JSONArray arr, String callbackId) {
        exec(callbackId, arr);
    }

    protected void callbackString(String value, String callbackId) {
        exec(callbackId, value);
    }

    /**
     * Each argument is quoted, so ("f", "a", "b") loads javascript:f("a","b") and ("f") loads
     * javascript:f(). A call with exactly two strings binds to the (value, callbackId) overload
     * instead, since Java prefers the non-varargs match.
     */
    protected void callbackString(final String function, final String... args) {
        if (webView == null) {
            return;
        }
        webView.getView().post(new Runnable() {
            @Override
            public void run() {
                StringBuffer buffer = new StringBuffer();
                if (args != null && args.length > 0) {
                    buffer.append(JSONObject.quote(args[0]));
                    for (int i = 1; i < args.length; i++) {
                        buffer.append(",").append(JSONObject.quote(args[i]));
                    }
                }
                String sourceJs = String.format("javascript:%s(%s)", function, buffer.toString());
                webView.loadUrl(sourceJs);
            }
        });
    }

    private void exec(final String callbackFunction, final Object value) {
        if (webView == null) {
            return;
        }
        webView.getView().post(new Runnable() {
            @Override
            public void run() {
                // String.valueOf turns null into the string "null", which the page receives in
                // quotes.
                webView.loadUrl("javascript:" + callbackFunction + "(" + JSONObject.quote(String.valueOf(value)) + ")");
            }
        });
    }

    /**
     * The callback gets a fresh Message and its return value is ignored; a null callback or
     * WebView does nothing.
     */
    protected void runUi(final Handler.Callback callback){
        if(callback != null && webView != null){
            webView.getView().post(new Runnable() {
                @Override
                public void run() {
                    callback.handleMessage(Message.obtain());
                }
            });
        }
    }

    /**
     * The string is loaded as given, so it must carry its own "javascript:" prefix to run as
     * script.
     */
    protected void sendJsMethod(final String jsMethod){
        if(webView == null)
            return;
        webView.getView().post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(jsMethod);
            }
        });
    }
}
