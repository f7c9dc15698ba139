/*
 * Drives the app from SplashActivity to MainActivity through AppHost, against a backend started
 * once before the test. It checks that the activity was reached and searches the text AppHost
 * wrote to an in-memory stream for the home tab and the first five tab titles, in that order.
 */
package com.syrarel.umooc.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The program started as the README's start command starts it reaches its main screen and tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void launcherReachesTheMainScreenWithItsTabs() throws Exception {
        ByteArrayOutputStream screens = new ByteArrayOutputStream();
        // The stream is UTF-8 with autoflush, which matches the toString("UTF-8") call below, so
        // the Chinese tab titles compare equal.
        AppHost host = new AppHost(new PrintStream(screens, true, "UTF-8"));
        host.grantPermissions();
        host.launch(SplashActivity.class);
        Activity main = host.follow(MainActivity.class, 20000);
        assertNotNull("MainActivity was reached", main);
        String shown = screens.toString("UTF-8");
        assertTrue(shown, shown.contains("tab: HomeFragment"));
        assertTrue(shown, shown.contains("[首页, 课程, 资源, 活动, 我的"));
        host.close();
    }
}
