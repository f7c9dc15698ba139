package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.syrarel.cordova.WebActivity;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.MainActivity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The Activity tab lists the activities of the student's classes from the server; opening one marks
 * it read on the server and opens its page.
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
        Jobs.await("the activity list", () -> row(main, "下次课想练习的话题") != null);

        List<String> titles = new ArrayList<>();
        for (ActivityItem item : Jobs.views(main.getWindow().getDecorView(), ActivitiesListView.class).get(0).mAdapterList) {
            titles.add(item.getTitle());
        }
        assertTrue(titles.toString(), titles.contains("写一段自我介绍") && titles.contains("图表讨论"));
        assertTrue("a draft is not shown to students", !titles.contains("课堂表现打分"));

        ActivitiesListItemView vote = row(main, "下次课想练习的话题");
        assertTrue(AppHost.texts(vote).contains("英语一班"));
        assertEquals(View.VISIBLE, vote.findViewById(R.id.red_point).getVisibility());
        ListView list = (ListView) vote.getParent();
        list.performItemClick(vote, list.getPositionForView(vote), 0);
        assertEquals(View.GONE, vote.findViewById(R.id.red_point).getVisibility());

        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("weburl"), page.getStringExtra("weburl").contains("/vote/voteDetail/2001/501/"));
        // the page the app ships (file:///android_asset/activity/index.html#/vote/...)
        main.getAssets().open(Uri.parse(page.getStringExtra("weburl")).getPath().substring("/android_asset/".length())).close();

        // the server keeps it read: the votes loaded again say so
        final List<ActivityItem> votes = new ArrayList<>();
        Jobs.await("read recorded", () -> {
            votes.clear();
            load(main, votes);
            return find(votes, 501) != null && find(votes, 501).isIsView();
        });
    }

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

    private static ActivityItem find(List<ActivityItem> items, int id) {
        for (ActivityItem item : items) {
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    private static ActivitiesListItemView row(MainActivity main, String title) {
        for (ActivitiesListItemView row : Jobs.views(main.getWindow().getDecorView(), ActivitiesListItemView.class)) {
            if (AppHost.texts(row).contains(title)) {
                return row;
            }
        }
        return null;
    }
}
