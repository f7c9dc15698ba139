/*
 * Checks the Activity tab against the running backend: which items a student sees, the read marker
 * clearing when an item is opened, and paging for a teacher. The student test reads titles from
 * the list view's mAdapterList and finds rows by their shown text with row(). It confirms the read
 * state by asking ActivitiesManager directly through load() and find(). The teacher test starts
 * the main screen through an AppHost and waits until ActivitiesLoader holds ten items. It then
 * taps the load-more footer and checks that no row appears twice.
 */
package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrarel.cordova.WebActivity;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.fragment.activity.loader.ActivitiesLoader;
import com.syrarel.umooc.fragment.activity.manager.ActivitiesManager;
import com.syrarel.umooc.fragment.activity.model.ActivityItem;
import com.syrarel.umooc.fragment.activity.widget.ActivitiesListItemView;
import com.syrarel.umooc.fragment.activity.widget.ActivitiesListView;
import com.syrarel.umooc.start.AppHost;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The Activity tab lists the activities of the student's classes from the server; opening one marks
 * it read on the server and opens its page. A teacher's list loads its second page on demand.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityListJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void end() {
        Jobs.close();
    }

    @Test
    public void studentSeesHerClassActivitiesAndOpensAVote() throws Exception {
        Jobs.logIn("student01");
        MainActivity main = Jobs.start(MainActivity.class, null);
        main.findViewById(R.id.tab_third).performClick();
        // Waits for the vote row, because the list arrives from the server after the tab is shown.
        Jobs.await("the activity list", () -> row(main, "下次课想练习的话题") != null);

        List<String> titles = new ArrayList<>();
        // Titles come from the adapter list rather than the visible rows, so items below the
        // screen count too.
        for (ActivityItem item : Jobs.views(main.getWindow().getDecorView(), ActivitiesListView.class).get(0).mAdapterList) {
            titles.add(item.getTitle());
        }
        assertTrue(titles.toString(), titles.contains("写一段自我介绍") && titles.contains("图表讨论"));
        assertTrue("a draft is not shown to students", !titles.contains("课堂表现打分"));

        ActivitiesListItemView vote = row(main, "下次课想练习的话题");
        assertTrue(AppHost.texts(vote).contains("英语一班"));
        // The red point marks the item unread: it must be visible before the click and gone after
        // it.
        assertEquals(View.VISIBLE, vote.findViewById(R.id.red_point).getVisibility());
        ListView list = (ListView) vote.getParent();
        // performItemClick goes through the ListView's item click handling with the row's real
        // position, as a tap would.
        list.performItemClick(vote, list.getPositionForView(vote), 0);
        assertEquals(View.GONE, vote.findViewById(R.id.red_point).getVisibility());

        // The click has started WebActivity with a weburl extra whose path contains the vote
        // detail route checked below.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("weburl"), page.getStringExtra("weburl").contains("/vote/voteDetail/2001/501/"));
        // the page the app ships (file:///android_asset/activity/index.html#/vote/...)
        main.getAssets().open(Uri.parse(page.getStringExtra("weburl")).getPath().substring("/android_asset/".length())).close();

        // the server keeps it read: the votes loaded again say so
        final List<ActivityItem> votes = new ArrayList<>();
        // Polls, since the read mark may reach the server after the click; each try clears the
        // list so votes from an earlier try are not mixed in.
        Jobs.await("read recorded", () -> {
            votes.clear();
            load(main, votes);
            // Vote 501 must be present and report isIsView() true.
            return find(votes, 501) != null && find(votes, 501).isIsView();
        });
    }

    @Test
    public void loadingMoreAtOnceAddsTheSecondPageOnce() throws Exception {
        Jobs.logIn("teacher01");
        AppHost host = new AppHost(System.out);
        try {
            // the main screen keeps the first page as it starts; the tab shows it, and the user loads more at once
            Activity main = host.launch(MainActivity.class);
            // Waiting for exactly ten kept items makes sure the first page is stored before the
            // tab is opened.
            Jobs.await("the kept first page", () -> new ActivitiesLoader(main).queryActivityList().size() == 10);
            main.findViewById(R.id.tab_third).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ActivitiesListView list = Jobs.views(main.getWindow().getDecorView(), ActivitiesListView.class).get(0);
            assertEquals(10, list.mAdapterList.size());
            ListView shown = Jobs.views(list, ListView.class).get(0);
            // The footer sits at the adapter's last position; getView builds it so its text and
            // click can be checked.
            TextView more = (TextView) shown.getAdapter().getView(shown.getCount() - 1, null, shown);
            assertEquals("加载更多", more.getText().toString());
            more.performClick();
            Jobs.await("the second page", () -> list.mAdapterList.size() > 10);
            // Ten rounds of 100 ms looper time and 50 ms real sleep give any late or repeated page
            // response time to arrive and be applied before rows are counted.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            Set<String> rows = new HashSet<>();
            // Keyed by type and id, so items of different types that share an id still count as
            // separate rows.
            list.mAdapterList.forEach(item -> rows.add(item.getType() + "_" + item.getId()));
            assertTrue(rows.size() > 10);
            // Equal sizes mean no type and id pair appears twice in the adapter list.
            assertEquals("each row once", rows.size(), list.mAdapterList.size());
        } finally {
            host.close();
        }
    }

    /**
     * Requests page 1 of votes with -1 passed as given. Both callbacks set done, so the wait ends
     * either way; a failure leaves the list empty, and the caller's poll then tries again.
     */
    private static void load(MainActivity main, final List<ActivityItem> into) throws Exception {
        final boolean[] done = new boolean[1];
        new ActivitiesManager(main).requestActivitiesList(1, ActivityItem.TYPE_VOTE, -1, new ActivitiesManager.ActivityManagerCallBack() {
            @Override
            public void succeed(ArrayList<ActivityItem> items, boolean lastPage) {
                into.addAll(items);
                done[0] = true;
            }

            @Override
            public void failed() {
                done[0] = true;
            }
        });
        Jobs.await("the list", () -> done[0]);
    }

    /**
     * Linear search by id; returns null when absent.
     */
    private static ActivityItem find(List<ActivityItem> items, int id) {
        for (ActivityItem item : items) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the first row whose texts include the title, or null while the list is still
     * loading.
     */
    private static ActivitiesListItemView row(MainActivity main, String title) {
        for (ActivitiesListItemView row : Jobs.views(main.getWindow().getDecorView(), ActivitiesListItemView.class)) {
            if (AppHost.texts(row).contains(title)) {
                return row;
            }
        }
        return null;
    }
}
