package com.syrarel.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.syrarel.umooc.start.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A web page's check: its headers are fetched, and the WebView loads it with the page's version. */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateThreadTest {

    @Test
    public void theCheckedPageLoadsWithItsVersion() throws Exception {
        AppHost.startBackend();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = new WebView(activity);
        String page = System.getProperty("backend.host") + "/feeds/features";

        new CheckUpdateThread(activity, web, page).run();
        shadowOf(Looper.getMainLooper()).idle();
        // the first check finds headers it has not stored, so the version goes from -1 to 0
        assertEquals(page + "?v=0", shadowOf(web).getLastLoadedUrl());
    }
}
