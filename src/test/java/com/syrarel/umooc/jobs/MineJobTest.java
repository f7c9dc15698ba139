/*
 * Drives the Mine tab and the help screen under Robolectric, judging each step by which screen
 * starts and what text it shows. The first test goes from the main screen's fourth tab to the
 * growth row, whose click must start the web screen with a growth-detail address. It then opens
 * the messages row, whose screen must show both tabs, load contact groups from the backend, expand
 * them and filter them by search text. The second test feeds touch gestures to the help image and
 * tells pages apart by the drawable resource it shows.
 */
package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.syrarel.cordova.WebActivity;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.HelpActivity;
import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.message.activity.MyMessageActivity;
import com.syrarel.umooc.start.AppHost;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The Mine tab's growth row opens the growth detail; its messages row opens the message screen,
 * whose contacts tab lists the groups and contacts from the server and searches them; the help
 * pager turns its pages on swipes.
 */
@RunWith(RobolectricTestRunner.class)
public class MineJobTest {

    /**
     * Started once for the class, before any test runs, and shared by both tests.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    /**
     * Runs after every test, pass or fail, so what one test set up through Jobs does not reach the
     * next.
     */
    @After
    public void end() {
        Jobs.close();
    }

    @Test
    public void growthRowAndContactsTab() throws Exception {
        Jobs.logIn("student01");
        MainActivity main = Jobs.start(MainActivity.class, null);
        main.findViewById(R.id.tab_fourth).performClick();
        // Idling runs the work the tab click posted, so the Mine rows exist before they are
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.growth_layout).performClick();
        // Only the end of the weburl extra is compared, so the host part of the address can be
        // anything.
        assertTrue(Jobs.startNext(WebActivity.class).getIntent().getStringExtra("weburl").endsWith("#/growth/detailSelf/2001/9"));

        main.findViewById(R.id.mine_message_rela).performClick();
        MyMessageActivity messages = Jobs.startNext(MyMessageActivity.class);
        List<String> tabs = AppHost.texts(messages.getWindow().getDecorView());
        // Passing the list as the message shows every text found if either tab label is missing.
        assertTrue(tabs.toString(), tabs.contains("消息") && tabs.contains("联系人"));
        messages.findViewById(R.id.contact_rela).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = messages.findViewById(R.id.lv_contact_list);
        // The contacts come from the server later, so the test waits for more than two groups;
        // group 0 is read for class names, groups 1 and 2 for people.
        Jobs.await("the contacts", () -> list.getExpandableListAdapter().getGroupCount() > 2);
        list.expandGroup(0);
        // Expanding only changes the adapter; idling lets the list lay out the child rows before
        // their text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.texts(list).containsAll(List.of("英语一班", "数据分析班")));
        list.collapseGroup(0);
        list.expandGroup(1);
        list.expandGroup(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).containsAll(List.of("李老师", "赵小刚")));

        // The search runs as the text changes, with no idle in between: "赵" matches the listed
        // 赵小刚, so the empty notice stays hidden, while "钱" matches no one and shows it.
        messages.findViewById(R.id.rl_search).performClick();
        ((EditText) messages.findViewById(R.id.et_search)).setText("赵");
        assertEquals(View.GONE, messages.findViewById(R.id.search_empty_textview).getVisibility());
        ((EditText) messages.findViewById(R.id.et_search)).setText("钱");
        assertEquals(View.VISIBLE, messages.findViewById(R.id.search_empty_textview).getVisibility());
    }

    @Test
    public void helpPagesTurnOnSwipes() throws Exception {
        HelpActivity help = Jobs.start(HelpActivity.class, null);
        ImageView page = help.findViewById(R.id.help_imageView1);
        // The image view stays the same across pages, so each page is known by the resource id its
        // drawable was created from.
        int first = shadowOf(page.getDrawable()).getCreatedFromResId();
        // From (400,300) to (100,560) moves 300 px left but also 260 px down, which must leave the
        // page unchanged.
        swipe(page, 400, 300, 100, 560);
        assertEquals("a fling that drifts down is no swipe", first, shadowOf(page.getDrawable()).getCreatedFromResId());
        // A level drag of 300 px to the left turns to the next page; a drag of 300 px to the right
        // turns back.
        swipe(page, 400, 300, 100, 300);
        int second = shadowOf(page.getDrawable()).getCreatedFromResId();
        assertTrue(second != first);
        swipe(page, 100, 300, 400, 300);
        assertEquals(first, shadowOf(page.getDrawable()).getCreatedFromResId());
        // From the first page two left swipes reach the last page with the screen still open, and
        // one more closes it, so help has three pages.
        for (int i = 0; i < 2; i++) {
            swipe(page, 400, 300, 100, 300);
        }
        assertFalse(help.isFinishing());
        swipe(page, 400, 300, 100, 300);
        assertTrue("a swipe past the last page closes it", help.isFinishing());
    }

    /**
     * Sends down, move and up events sharing one down time, at 0, 20 and 40 ms, with the move
     * halfway between the ends, so the view sees a 300 px drag over 40 ms; the looper is idled so
     * any page change or finish lands before the caller checks.
     */
    private static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
