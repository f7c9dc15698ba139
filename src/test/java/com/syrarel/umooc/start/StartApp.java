package com.syrarel.umooc.start;

import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn -B -q test -Dtest=StartApp): the backend replacement, then the
 * app from its launcher, as far as its main screen, printing each screen. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost(System.out);
        host.grantPermissions();
        host.launch(SplashActivity.class);
        host.follow(MainActivity.class, 20000);
    }
}
