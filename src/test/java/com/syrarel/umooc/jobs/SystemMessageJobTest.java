package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.message.activity.SystemMessageActivity;
import com.syrarel.umooc.start.AppHost;
import com.syrarel.umooc.widget.TitleView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A notification that the push service delivers is kept for the user, and the main screen's
 * reminder button opens the system notices that show it.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void end() {
        Jobs.close();
    }

    @Test
    public void deliveredNotificationIsListedInSystemNotices() throws Exception {
        Jobs.logIn("student01");
        // what the push service broadcasts when a notification arrives
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7001)
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "作业提醒")
                .putExtra("cn.jpush.android.ALERT", "《写一段自我介绍》明天截止")
                .putExtra("cn.jpush.android.EXTRA", "{\"activityId\":\"zy\",\"id\":301}"));
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity main = Jobs.start(MainActivity.class, null);
        Jobs.views(main.getWindow().getDecorView(), TitleView.class).get(0).getChildAt(0).performClick();
        SystemMessageActivity notices = Jobs.startNext(SystemMessageActivity.class);
        Jobs.await("the notices", () -> AppHost.texts(notices.getWindow().getDecorView()).contains("作业提醒"));
        List<String> shown = AppHost.texts(notices.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("《写一段自我介绍》明天截止"));
    }
}
