/*
 * Runs on a background thread to decide whether a web resource has changed, then has the WebView
 * load it with a version query parameter. It reads the Last-Modified and Etag headers and compares
 * them with the pair stored in a private preferences file under the URL without its version
 * parameter. When they differ it increments a stored version counter. The Handler then requests
 * the load on every path through run, including failures, so the page is requested once per run
 * with the current version.
 */
package com.syrarel.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.webkit.WebView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class CheckUpdateThread extends Thread {
	private WebView mWebView;

	private String mUrl;
	private Context mContext;
	private SharedPreferences mSharedPreferences;

	/**
	 * Starts at -1 when nothing is stored, so the first detected change stores 0.
	 */
	private int mPreVersion;

	/**
	 * Created together with the object, so it binds to the Looper of the constructing thread; that
	 * thread must have one, and the WebView load runs on it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (mWebView != null)
				mWebView.loadUrl(getUrl());
		}
	};

	public CheckUpdateThread(Context cxt, WebView webView, String url) {
		mContext = cxt;
		mWebView = webView;
		mUrl = url;
		mSharedPreferences = mContext.getSharedPreferences(
				CheckUpdateThread.class.getSimpleName(), Context.MODE_PRIVATE);
		mPreVersion = mSharedPreferences.getInt("version", -1);
	}

	@Override
	public void run() {
		try {
			// Relaxes StrictMode for this thread before the network call; the step is skipped
			// below API level 9, where StrictMode does not exist.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			URLConnection urlConnection = new URL(getUrl()).openConnection();
			urlConnection.getIfModifiedSince();
			String lastModified = urlConnection.getHeaderField("Last-Modified");
			String etag = urlConnection.getHeaderField("Etag");
			if (urlConnection instanceof HttpURLConnection)
				((HttpURLConnection) urlConnection).disconnect();

			// A changed or first-seen header pair raises the version, so the next URL carries a
			// new value, for example v=3 becomes v=4.
			if (!valid(lastModified, etag)) {
				mPreVersion++;
				mSharedPreferences.edit().putInt("version", mPreVersion)
						.commit();
			}

			mHandler.sendEmptyMessage(0);
		} catch (IOException e) {
			// Failures still request the load, with the version left unchanged.
			mHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			mHandler.sendEmptyMessage(0);
		}
	}

	// Replaces any existing "v" query parameter with the current version.
	private String getUrl() {
		// The pattern removes ?v= or &v= followed by an optional minus sign and digits; for
		// example "page?a=1&v=-1" becomes "page?a=1", and "&v=0" is then appended because a "?"
		// remains.
		mUrl = mUrl.replaceAll("[\\?\\&]v=-?\\d*", "");

		if (mUrl.indexOf("?") != -1) {
			mUrl = mUrl + "&v=" + mPreVersion;
		} else {
			mUrl = mUrl + "?v=" + mPreVersion;
		}

		return mUrl;
	}

	// Returns true when the stored Last-Modified/Etag pair is unchanged; otherwise stores the new pair.
	private boolean valid(String lastModifDate, String eTag) {
		boolean isValid = false;

		// Dropping the version parameter lets every version of the same URL share one stored
		// header pair.
		String _url = mUrl.replaceAll("[\\?\\&]v=-?\\d*", "");

		String _modif = mSharedPreferences.getString(_url, "");
		// String.format writes a null header as "null", so two runs that both lack the headers
		// produce equal pairs.
		String _modifValue = String.format("%s___%s", lastModifDate, eTag);

		if (!_modif.equals(_modifValue))
			mSharedPreferences.edit().putString(_url, _modifValue).commit();
		else
			isValid = true;

		return isValid;
	}
}
