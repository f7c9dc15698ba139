package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.syrarel.cordova.WebActivity;
import com.syrarel.umooc.service.AppService;
import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A web page's AppListener "Mobclick" goes through AppService to the analytics SDK, which takes it. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventJobTest {

    @After
    public void end() {
        MobclickAgent.setDebugMode(false);
        Jobs.close();
    }

    @Test
    public void aPageEventReachesTheSdkWithItsAppKey() throws Exception {
        MobclickAgent.setDebugMode(true); // the SDK logs what it refuses
        WebActivity page = Jobs.start(WebActivity.class, WebActivity.intentAsset(RuntimeEnvironment.getApplication(), "/empty.html", false));
        UpdateCheckJobTest.bridge(page).exec("AppListener", "Mobclick", "AppListener0", "[\"share_course\"]");

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("share_course", service.getStringExtra("action"));
        Robolectric.buildIntentService(AppService.class, service).create().handleIntent();
        // the SDK's own work queue (QueuedWork.c runs a task on it and waits): the event's work is done
        com.umeng.analytics.f.c(() -> { });
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            boolean sdk = "MobclickAgent".equals(item.tag) || String.valueOf(item.tag).startsWith("u.aly");
            assertFalse(item.msg, sdk && String.valueOf(item.msg).toLowerCase().contains("appkey"));
        }
    }
}
