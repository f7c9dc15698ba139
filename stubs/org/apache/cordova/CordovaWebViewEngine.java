// Stand-in for Apache Cordova 7.x with the Crosswalk engine (not served): the engine is a plain
// android.webkit.WebView (XWalkCordovaView). It reports page events to the CordovaInterface, exposes
// the exec() bridge to the page as "_cordovaNative", and once a page has loaded gives it a small
// window.cordova (exec, callbackFromNative) when the page has none, then fires "deviceready".
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.crosswalk.engine.XWalkCordovaView;

public class CordovaWebViewEngine {

    private static final String CORDOVA_JS = "if(!window.cordova){window.cordova={callbacks:{},nextId:0,"
            + "exec:function(success,fail,service,action,args){var id=service+(this.nextId++);"
            + "this.callbacks[id]={success:success,fail:fail};"
            + "_cordovaNative.exec(service,action,id,JSON.stringify(args||[]));},"
            + "callbackFromNative:function(id,ok,args,keep){var cb=this.callbacks[id];if(!cb)return;"
            + "if(!keep)delete this.callbacks[id];var fn=ok?cb.success:cb.fail;if(fn)fn.apply(null,args);}};"
            + "document.dispatchEvent(new Event('deviceready'));}";

    final XWalkCordovaView view;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    CordovaWebViewEngine(Context context, final CordovaWebView parent, final CordovaInterface cordova) {
        view = new XWalkCordovaView(context);
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setDomStorageEnabled(true);
        view.addJavascriptInterface(parent, "_cordovaNative");
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                cordova.onMessage("onPageStarted", url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                webView.evaluateJavascript(CORDOVA_JS, null);
                cordova.onMessage("onPageFinished", url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                cordova.onMessage("onReceivedError", description);
            }
        });
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                cordova.onMessage("onReceivedTitle", title);
            }
        });
    }

    public View getView() {
        return view;
    }

    public boolean canGoBack() {
        return view.canGoBack();
    }

    public void goBack() {
        view.goBack();
    }

    public void goForward() {
        view.goForward();
    }
}
