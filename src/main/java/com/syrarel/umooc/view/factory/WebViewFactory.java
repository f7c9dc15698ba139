/*
 * Builds a WebView with settings switched on: JavaScript, DOM storage, a database and an app cache
 * in app-private directories, and cache-first loading. A client keeps link navigation inside the
 * view and logs page events. An inner chrome client reports load progress to a VideoCallback. It
 * also swaps the WebView out of its parent for a full-screen custom view and puts it back when
 * that view is hidden.
 */
package com.syrarel.umooc.view.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.util.LogUtil;

public class WebViewFactory {
	public static final String mimeType = "text/html; charset=UTF-8";
	/**
	 * Used when the caller passes null layoutParams; this single static instance is shared by
	 * every WebView built without its own parameters.
	 */
	private static LinearLayout.LayoutParams defaultLayoutParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	@SuppressLint("NewApi")
	public static WebView createWebView(Context context,
			ViewGroup.LayoutParams layoutParams, VideoCallback callback) {
		WebView webView = new WebView(context);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true); // JavaScript.

		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(true);
		// Cached copies are used even if expired; the network is hit only when nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		webSettings.setPluginState(WebSettings.PluginState.ON); // Flash.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Exposes the context object to page scripts under the name leiapp. On these API
			// levels only its methods annotated with JavascriptInterface can be called, and below
			// JELLY_BEAN_MR1 nothing is registered.
			webView.addJavascriptInterface(context, "leiapp");
		}
		webView.setLayoutParams(layoutParams != null ? layoutParams : defaultLayoutParams);

		webView.getSettings().setDomStorageEnabled(true);

		webSettings.setDatabaseEnabled(true);
		// getDir returns, creating it if needed, an app-private directory; one named database
		// holds web databases and another named cache holds the app cache.
		String dir = LEIApplication.getInstance()
				.getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(dir);

		webSettings.setAppCacheEnabled(true);
		String appCacheDir = LEIApplication.getInstance()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCacheDir);

		// webChromeClient is an inner, non-static class, so a throwaway WebViewFactory instance is
		// needed as its outer object.
		webView.setWebChromeClient(new WebViewFactory().new webChromeClient(
				webView, callback));
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any URL without tel: is loaded in this same WebView, and URLs containing tel:
				// are dropped. Returning true in both cases keeps the system from handling the
				// link.
				if (url.indexOf("tel:") < 0) {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				LogUtil.err("onPageStarted");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				LogUtil.err("onPageFinished");
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				LogUtil.err("errorCode:" + errorCode + "    errorInfo:"
						+ description);
			}
		});
		// A transparent background lets the container show through until the page paints.
		webView.setBackgroundColor(Color.TRANSPARENT);
		return webView;
	}

	public class webChromeClient extends WebChromeClient {
		private View myView = null;
		private CustomViewCallback myCallback = null;
		/**
		 * parent and index record where the WebView sat, so onHideCustomView can put it back in
		 * the same slot.
		 */
		private ViewGroup parent;
		private int index;
		private WebView mWebView;
		private VideoCallback mCallback;

		public webChromeClient() {
			super();
		}

		public webChromeClient(WebView webView, VideoCallback webViewCallback) {
			super();
			this.mWebView = webView;
			this.mCallback = webViewCallback;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Every progress value below 100 calls onLoading, and 100 calls onLoadFinish.
			// mCallback must have been given through the two-argument constructor.
			if (newProgress != 100) {
				mCallback.onLoading();
			} else {
				mCallback.onLoadFinish();
			}
		}

		@Override
		public View getVideoLoadingProgressView() {
			return super.getVideoLoadingProgressView();
		}

		@SuppressLint("NewApi")
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			LogUtil.err("show");
			// If a custom view is already being shown, the stored callback is told it is hidden
			// and cleared. The new view is then not shown, and myView keeps the old view.
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
				return;
			}

			// The WebView is taken out of its parent, and the custom view, sized to the WebView's
			// current width and height, is added at position 0 rather than at the saved index.
			parent = (ViewGroup) mWebView.getParent();
			index = parent.indexOfChild(mWebView);
			parent.removeView(mWebView);
			view.setLayoutParams(new ViewGroup.LayoutParams(mWebView.getWidth(),
					mWebView.getHeight()));
			parent.addView(view, 0);
			myView = view;
			myCallback = callback;
			mWebView.onPause();
			mWebView.onResume();
		}

		@Override
		public void onHideCustomView() {
			LogUtil.err("hide");
			// Acts only while a custom view is shown: it releases the callback, removes the custom
			// view and reinserts the WebView at its saved index.
			if (myView != null) {
				if (myCallback != null) {
					myCallback.onCustomViewHidden();
					myCallback = null;
				}
				parent.removeView(myView);
				parent.addView(mWebView, index);
				myView = null;
			}
		}
	}

	public interface VideoCallback {
		public void onShowVideoFullScreen(View view);

		public void onHideVideoFullScreen(View view);

		public void onLoading();

		public void onLoadFinish();
	}
}
