/*
 * Loads the page named by the "PayActivityUrlString" extra into a JavaScript-enabled WebView below
 * a titled header, with a fading progress overlay while pages load. The WebViewClient shows the
 * overlay when a link is followed and hides it when a page finishes or an error is reported. The
 * first load shows it once just before loadUrl. The show and hide methods start fades, and a
 * listener sets visibility at the start of a fade-in or the end of a fade-out. Back walks the
 * WebView history before it leaves the activity.
 */
package com.syrarel.umooc.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.syrarel.umooc.R;
import com.syrarel.umooc.view.GenericHeaderView;

public class PayActivity extends BaseActivity {
    private GenericHeaderView mGenericHeaderView;
    private WebView mWebView;

    private RelativeLayout mMainProgressBarLayout;
    private ProgressBar mMainProgressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.payactivity);

        mGenericHeaderView = (GenericHeaderView) this.findViewById(R.id.generic_header_view);

        mWebView = (WebView) this.findViewById(R.id.course_pay_webview);

        mMainProgressBarLayout = (RelativeLayout) this.findViewById(R.id.main_progress_bar_layout);
        mMainProgressBar = (ProgressBar) this.findViewById(R.id.main_progress_bar);

        String title = this.getResources().getString(R.string.pay_activity_title);
        this.mGenericHeaderView.setTitle(title);

        // Final reference that lets the anonymous client below call this activity's progress
        // methods.
        final PayActivity me = this;

        WebSettings settings = mWebView.getSettings();

        settings.setJavaScriptEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            // Loads the URL in this same WebView and returns true, so followed links never leave
            // it. The overlay is shown first and stays up until onPageFinished or onReceivedError
            // hides it.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                me.showProgressView(true);

                view.loadUrl(url);

                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                me.hideProgressView(true);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Hiding here keeps the overlay from staying on screen after a failed load, when
            // onPageFinished might not be the last callback.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                me.hideProgressView(true);

            }
        });
        // A direct loadUrl call does not go through shouldOverrideUrlLoading, so the overlay for
        // the first page is shown here.
        showProgressView(true);

        String urlString = getIntent().getStringExtra("PayActivityUrlString");
        mWebView.loadUrl(urlString);

    }

    /**
     * With animate true, a fade-in starts only if the layout is INVISIBLE, and the listener makes
     * it VISIBLE when the fade starts. A layout still VISIBLE because a fade-out has not ended
     * gets no fade-in. Any running animation is cleared first.
     */
    private void showProgressView(boolean animate) {
        if (animate) {
            mMainProgressBarLayout.clearAnimation();
            if (mMainProgressBarLayout.getVisibility() == View.INVISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(
                        this, android.R.anim.fade_in
                );
                animation.setAnimationListener(
                        new ProgressViewAnimationListener(true)
                );
                mMainProgressBarLayout.startAnimation(animation);
            }
        } else {
            if (mMainProgressBarLayout.getVisibility() == View.INVISIBLE) {
                mMainProgressBarLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mirrors showProgressView: a fade-out starts only from VISIBLE, and the layout stays VISIBLE
     * until the listener hides it when the fade ends.
     */
    private void hideProgressView(boolean animate) {
        if (animate) {
            mMainProgressBarLayout.clearAnimation();
            if (mMainProgressBarLayout.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(
                        this, android.R.anim.fade_out
                );
                animation.setAnimationListener(
                        new ProgressViewAnimationListener(false)
                );
                mMainProgressBarLayout.startAnimation(animation);
            }
        } else {
            if (mMainProgressBarLayout.getVisibility() == View.VISIBLE) {
                mMainProgressBarLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private boolean isProgressViewShown() {
        return (
                (mMainProgressBarLayout.getVisibility() == View.VISIBLE)
                        ||
                        (mMainProgressBarLayout.getAnimation() != null)
        );
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first, and the activity handles the key normally
        // only when there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * Sets visibility at the edges of a fade, so the overlay is visible for the whole fade-in and
     * for the whole fade-out. The inner progress bar is switched together with its layout.
     */
    private class ProgressViewAnimationListener
            implements Animation.AnimationListener {

        boolean mIsShow;

        ProgressViewAnimationListener(boolean isShow) {
            mIsShow = isShow;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (!mIsShow) {
                mMainProgressBar.setVisibility(View.INVISIBLE);
                mMainProgressBarLayout.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if (mIsShow) {
                mMainProgressBar.setVisibility(View.VISIBLE);
                mMainProgressBarLayout.setVisibility(View.VISIBLE);
            }
        }

    }
}
