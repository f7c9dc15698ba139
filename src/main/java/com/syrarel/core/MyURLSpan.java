/*
 * A clickable text span that opens its URL in WebActivity when tapped. On a background thread it
 * decodes the URL as UTF-8, stores the decoded form back in mUrl, probes it with one HTTP
 * connection, and then starts WebActivity with the URL and a splash drawable as extras. An unknown
 * host or a malformed URL cancels the launch. Other I/O errors and a decoding error still let the
 * launch go ahead.
 */
package com.syrarel.core;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.syrarel.cordova.WebActivity;
import com.syrarel.umooc.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.UnknownHostException;

public class MyURLSpan extends ClickableSpan {
    private Context mContext;
    private String mUrl;

    public MyURLSpan(Context context, String url) {
	mContext = context;
	mUrl = url;
    }

    @Override
    public void onClick(View widget) {
	final Intent intent = new Intent(mContext, WebActivity.class);

	// The probe below opens a connection, which the main thread may not do.
	new Thread() {
	    @Override
	    public void run() {
		try {
		    mUrl = URLDecoder.decode(mUrl, "utf-8");
		    HttpURLConnection conn = null;
		    try {
			URL uriUrl = new URL(mUrl);
			conn = (HttpURLConnection) uriUrl.openConnection();
			// Asking for the response code forces the request to be sent, so an unreachable host
			// is caught here.
			conn.getResponseCode();
		    } catch (UnknownHostException e) {
			return;
		    } catch (MalformedURLException e) {
			e.printStackTrace();
			return;
		    } catch (IOException e) {
			e.printStackTrace();
		    } finally {
			if (conn != null) {
			    conn.disconnect();
			}
		    }
		} catch (UnsupportedEncodingException e) {
		    e.printStackTrace();
		}

		// An UnsupportedEncodingException from decode skips the probe, and the launch then goes
		// ahead with the undecoded URL.
		intent.putExtra("weburl", mUrl);
		intent.putExtra("splashscreen", R.drawable.splash);
		mContext.startActivity(intent);
	    }
	}.start();
    }
}
