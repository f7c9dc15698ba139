/*
 * Shows an html item of a lesson in a WebView with JavaScript on, loading the lesson's downloaded
 * copy when one is mapped, and destroys that WebView when the page goes away.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrarel.umooc.courseparse.LessonHtmlItem;

/**
 * An html part of a page, from the downloaded file when there is one.
 */
public class CourseLearnPageHtmlItemView extends CourseLearnPageItemView {

    private WebView mWebView;

    public CourseLearnPageHtmlItemView(Context context) {
        super(context);
    }

    @Override
    protected void onSectionItemLayout() {
        removeAllViews();
        // Other item types leave the view empty after removeAllViews.
        if (!(mLessonSectionItem instanceof LessonHtmlItem)) {
            return;
        }
        mWebView = new WebView(mContext);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        String url = getResourceUrl(((LessonHtmlItem) mLessonSectionItem).getHtmlUrl());
        mWebView.loadUrl(url == null || url.contains("://") ? url : "file://" + url);
    }

    @Override
    public void handleDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}
