/*
 * Stands in for the push service by sending its broadcast actions to the app's own package, then
 * reads what the main screen's reminder button opens. The first test delivers one homework notice
 * before the main screen exists and expects its title and text among the system notices. The
 * second delivers one notice per kind code and, for each row, checks that clicking it and sending
 * the matching opened broadcast start the same screen, or none. Every broadcast is followed by
 * idling the main looper so its receiver has run before anything is checked.
 */
package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.syrarel.cordova.WebActivity;
import com.syrarel.umooc.R;

import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.course.activity.MyCourseDetailActivity;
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
 * reminder button opens the system notices that show it; each kind opens its screen from the
 * notices and from the notification itself.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageJobTest {

    /**
     * Started once for the class and shared by both tests.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    /**
     * Runs after every test, pass or fail, so state set up through Jobs does not reach the next
     * test.
     */
    @After
    public void end() {
        Jobs.close();
    }

    @Test
    public void deliveredNotificationIsListedInSystemNotices() throws Exception {
        // Logging in first lets the delivered notice be kept for this user.
        Jobs.logIn("student01");
        // what the push service broadcasts when a notification arrives
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7001)
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "作业提醒")
                .putExtra("cn.jpush.android.ALERT", "《写一段自我介绍》明天截止")
                .putExtra("cn.jpush.android.EXTRA", "{\"activityId\":\"zy\",\"id\":301}"));
        // Delivery waits on the main looper; idling runs the receiver so the notice is stored
        // before the main screen starts.
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity main = Jobs.start(MainActivity.class, null);
        // The reminder button is reached as the first child of the window's first TitleView, not
        // by id.
        Jobs.views(main.getWindow().getDecorView(), TitleView.class).get(0).getChildAt(0).performClick();
        SystemMessageActivity notices = Jobs.startNext(SystemMessageActivity.class);
        // The notices load later, so the test waits for the title before reading the alert text.
        Jobs.await("the notices", () -> AppHost.texts(notices.getWindow().getDecorView()).contains("作业提醒"));
        List<String> shown = AppHost.texts(notices.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("《写一段自我介绍》明天截止"));
    }

    @Test
    public void eachKindOpensFromTheNoticesAndFromTheNotification() throws Exception {
        Jobs.logIn("student01");
        MainActivity main = Jobs.start(MainActivity.class, null);
        main.findViewById(R.id.tab_first).performClick();
        Jobs.await("the courses", () -> AppHost.texts(main.getWindow().getDecorView()).contains("英语口语入门"));
        // Parallel arrays: kind i must start opens[i], and null means neither the row nor the
        // notification starts anything, as for "ks".
        String[] kinds = {"zy", "ziy", "kcjd", "jxjh", "ks"};
        Class<?>[] opens = {MainActivity.class, WebActivity.class, MyCourseDetailActivity.class, MyCourseDetailActivity.class, null};
        for (int i = 0; i < kinds.length; i++) {
            // Each notice has its own id, 7101 to 7105, which the opened broadcast later names;
            // the kind code is both its title and the activityId in its extra, all with id 101.
            deliver(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.NOTIFICATION_ID", 7101 + i)
                    .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", kinds[i])
                    .putExtra("cn.jpush.android.EXTRA", "{\"activityId\":\"" + kinds[i] + "\",\"id\":101}"));
        }
        Jobs.views(main.getWindow().getDecorView(), TitleView.class).get(0).getChildAt(0).performClick();
        SystemMessageActivity notices = Jobs.startNext(SystemMessageActivity.class);
        ListView list = Jobs.views(notices.getWindow().getDecorView(), ListView.class).get(0);
        // Waits for the header rows plus at least the five new notices; older ones may also be
        // there, hence at least rather than exactly.
        Jobs.await("the notices", () -> list.getAdapter().getCount() >= list.getHeaderViewsCount() + kinds.length);
        Application app = RuntimeEnvironment.getApplication();
        // With h header views, kind 0, delivered first, sits at position h + 4 and kind 4,
        // delivered last, at position h.
        for (int i = 0; i < kinds.length; i++) {
            // the newest first
            View row = list.getAdapter().getView(list.getHeaderViewsCount() + kinds.length - 1 - i, null, list);
            assertTrue(AppHost.texts(row).contains(kinds[i]));
            // Clearing the recorded starts means the next read sees only what this row's click
            // started.
            shadowOf(app).clearNextStartedActivities();
            // performClick returns true only if the row had a click listener, which must hold
            // exactly for the kinds that open a screen.
            assertEquals(kinds[i], opens[i] != null, row.performClick());
            Intent shown = shadowOf(app).getNextStartedActivity();
            assertEquals(kinds[i], opens[i] == null ? null : opens[i].getName(), shown == null ? null : shown.getComponent().getClassName());

            // The opened broadcast carries only the notification id, so the screen it starts comes
            // from the notice delivered under that id.
            deliver(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.NOTIFICATION_ID", 7101 + i));
            // getNextStartedActivity took the row's start off the queue already, so this reads
            // what the broadcast started.
            shown = shadowOf(app).getNextStartedActivity();
            assertEquals(kinds[i], opens[i] == null ? null : opens[i].getName(), shown == null ? null : shown.getComponent().getClassName());
        }
    }

    /** Broadcasts what the push service would. */
    private static void deliver(Intent intent) {
        // setPackage limits the broadcast to the app's own receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(intent.setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
