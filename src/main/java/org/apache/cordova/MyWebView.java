package org.apache.cordova;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * The app's web view for its home and resource tabs: a Cordova web view (with the plugins of
 * res/xml/config.xml) laid out as a view. It tells its callback when a page starts, finishes or
 * fails, and hands the fragment's lifecycle on to the web view.
 */
public class MyWebView extends FrameLayout {

    public interface MyWebViewCallBack {
        void onPageStarted();

        void onPageFinished();

        void onReceivedError();
    }

    private final CordovaWebView appView;
    private MyWebViewCallBack webViewCallBack;

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appView = new CordovaWebView(new CordovaInterfaceImpl((Activity) context) {
            @Override
            public Object onMessage(String id, Object data) {
                if (webViewCallBack != null) {
                    if ("onPageStarted".equals(id)) {
                        webViewCallBack.onPageStarted();
                    } else if ("onPageFinished".equals(id)) {
                        webViewCallBack.onPageFinished();
                    } else if ("onReceivedError".equals(id)) {
                        webViewCallBack.onReceivedError();
                    }
                }
                return null;
            }
        });
        addView(appView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CordovaWebView getAppView() {
        return appView;
    }

    public void loadUrl(String url) {
        appView.loadUrl(url);
    }

    public void setWebViewCallBack(MyWebViewCallBack callBack) {
        webViewCallBack = callBack;
    }

    public void onResume() {
        ((WebView) appView.getView()).onResume();
    }

    public void onPause() {
        ((WebView) appView.getView()).onPause();
    }

    /** No plugin of the app listens for start and stop, so there is nothing to hand on. */
    public void onStart() {
    }

    public void onStop() {
    }
}
