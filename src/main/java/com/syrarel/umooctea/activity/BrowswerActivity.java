/*
 * In-app browser built in code: a TitleView with a back button above a WebView that fills the rest
 * of the screen. navSelf starts it with the address as an extra. onCreate loads that address, and
 * the page's title, once received, becomes the bar's title. The back key first steps back through
 * the web history before closing the screen.
 */
package com.syrarel.umooctea.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.widget.TitleView;

/**
 * Plain in-app browser for help pages: a title bar with the page's title and a web view.
 */
public class BrowswerActivity extends BaseActivity {

    private static final String URL = "url";
    private WebView mWebView;

    public static void navSelf(Context context, String url) {
        Intent intent = new Intent(context, BrowswerActivity.class).putExtra(URL, url);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task;
            // without the flag Android throws an error.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TitleView titleView = new TitleView(this);
        titleView.showBackButton();
        root.addView(titleView);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setTitle(title);
            }
        });
        // A height of 0 with weight 1 makes the web view take all the height the title bar leaves.
        root.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        mWebView.loadUrl(getIntent().getStringExtra(URL));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            // Returning true consumes the key so the activity does not also finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown.
        mWebView.destroy();
        super.onDestroy();
    }
}
