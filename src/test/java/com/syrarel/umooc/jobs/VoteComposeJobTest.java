/*
 * Drives a teacher's vote compose, class picker and vote detail screens, checking outcomes through
 * the vote list that ActivitiesManager loads rather than through the screens. write fills a
 * compose screen with a title, an optional period and three options, checks that pressing the
 * button without a class is refused, picks 英语二班 and presses again until the screen finishes. vote
 * finds a vote by title through a list request; state "1" marks a draft and "2" a published vote.
 * The other tests open the detail screen by id for a missing vote, a vote over two classes and a
 * draft to release.
 */
package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.fragment.activity.manager.ActivitiesManager;
import com.syrarel.umooc.fragment.activity.model.ActivityItem;
import com.syrarel.umooc.start.AppHost;
import com.syrarel.umooctea.vote.ui.activity.VoteChooseActivity;
import com.syrarel.umooctea.vote.ui.activity.VoteGradeActivity;
import com.syrarel.umooctea.vote.ui.activity.VoteitemDetailActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A teacher writes a vote with three options for a class and publishes it, saves another as a
 * draft, then opens the draft again, adds an option and publishes it. (The class has no students,
 * so the other jobs' lists stay as seeded.)
 */
@RunWith(RobolectricTestRunner.class)
public class VoteComposeJobTest {
    /**
     * Launches and follows screens for write; it is closed after each test, before Jobs.
     */
    private final AppHost host = new AppHost(System.out);

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    /**
     * host is closed before Jobs, pass or fail.
     */
    @After
    public void end() {
        host.close();
        Jobs.close();
    }

    @Test
    public void publishDraftAndEdit() throws Exception {
        Jobs.logIn("teacher01");
        write("周五演讲题目", R.id.vote_btn_publish);
        write("班会时间", R.id.vote_btn_draft);
        ActivityItem draft = vote("班会时间");
        assertEquals("1", draft.getState());
        assertEquals("2", vote("周五演讲题目").getState());

        // The draft is reopened by handing its id to a fresh compose screen as the "id" extra.
        Activity edit = Jobs.start(VoteChooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VoteChooseActivity.class).putExtra("id", draft.getId()));
        // The draft loads later, so the test waits until its title fills the field.
        Jobs.await("the draft", () -> ((EditText) edit.findViewById(R.id.vote_title)).getText().toString().equals("班会时间"));
        // The class shows as one text with a line break on each side of its name, so the check
        // includes them.
        assertTrue(AppHost.texts(edit.getWindow().getDecorView()).contains("\n英语二班\n"));
        // One more add gives a fourth option row, index 3, after idling lays it out.
        edit.findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        options(edit).get(3).setText("周日");
        edit.findViewById(R.id.vote_btn_publish).performClick();
        // The screen finishing is the sign that publishing went through.
        Jobs.await("published", edit::isFinishing);
        assertEquals("2", vote("班会时间").getState());
    }

    @Test
    public void aVoteForTwoClassesListsTheirSharedStudentOnce() throws Exception {
        Jobs.logIn("teacher01");
        // Id 599 has no vote behind it, so the detail screen must toast its request failure.
        Jobs.start(VoteitemDetailActivity.class, new Intent().putExtra("id", 599));
        Jobs.await("the missing vote", () -> ShadowToast.showedToast("请求数据失败!"));
        // 张小明 is in both classes of vote 503 and hasn't voted
        Activity detail = Jobs.start(VoteitemDetailActivity.class, new Intent().putExtra("id", 503));
        TextView names = detail.findViewById(R.id.novotename);
        Jobs.await("the students who haven't voted", () -> names.getText().toString().contains("张小明"));
        // Names are joined by ", "; a set of them is smaller than the list only if a student
        // appears twice, and the count line must match, such as "有3人未投票" for three names.
        List<String> listed = List.of(names.getText().toString().split(", "));
        assertEquals(new HashSet<>(listed).size(), listed.size());
        assertEquals("有" + listed.size() + "人未投票", ((TextView) detail.findViewById(R.id.novotestu)).getText().toString());
    }

    @Test
    public void aDraftOpenForThirtyDaysIsPublishedRunning() throws Exception {
        Jobs.logIn("teacher01");
        // The wheel turns 29 steps from one day, giving a 30-day period.
        write("期末复习安排", R.id.vote_btn_draft, 29);
        Activity detail = Jobs.start(VoteitemDetailActivity.class, new Intent().putExtra("id", vote("期末复习安排").getId()));
        // The release row becomes visible only for a draft, so it also shows the detail has
        // loaded.
        Jobs.await("the draft", () -> detail.findViewById(R.id.release_rel).getVisibility() == View.VISIBLE);
        // releasing a draft runs it for the period the draft was saved with, from now
        detail.findViewById(R.id.release_button).performClick();
        Jobs.await("released", detail::isFinishing);
        assertEquals("2", vote("期末复习安排").getState());
    }

    private void write(String title, int button) throws Exception {
        // Zero days skips the picker and leaves the period as the screen sets it.
        write(title, button, 0);
    }

    /**
     * The compose screen: a title, three options, the day wheel of the period turned on by that
     * many days (from one), refused without a class, then a class.
     */
    private void write(String title, int button, int days) throws Exception {
        Activity screen = host.launch(VoteChooseActivity.class);
        ((EditText) screen.findViewById(R.id.vote_title)).setText(title);
        if (days > 0) {
            screen.findViewById(R.id.vote_time_choose).performClick();
            // The picker opens as a popup window, the latest one Robolectric recorded.
            PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            Jobs.turnWheel(picker.getContentView().findViewById(R.id.day_pv), days);
            picker.getContentView().findViewById(R.id.btnSubmit).performClick();
            // The period starts at one day and each wheel step adds one, so 29 steps read
            // "30天0小时0分钟".
            assertEquals((1 + days) + "天0小时0分钟", ((TextView) screen.findViewById(R.id.vote_time)).getText().toString());
        }
        // One add brings the option list to the three rows asserted next.
        screen.findViewById(R.id.add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<EditText> options = options(screen);
        assertEquals(3, options.size());
        for (int i = 0; i < options.size(); i++) {
            // Fills the options 周一, 周二 and 周三 from "一二三" by index.
            options.get(i).setText("周" + "一二三".charAt(i));
        }
        // Pressing before a class is chosen must be refused with the "请选择班级" toast, leaving the
        // screen open.
        screen.findViewById(button).performClick();
        assertEquals("请选择班级", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.vote_grade_choose).performClick();
        Activity classes = host.follow(VoteGradeActivity.class, 5000);
        Jobs.await("the classes", () -> AppHost.texts(classes.getWindow().getDecorView()).contains("英语二班"));
        // Only rows laid out as children are checked, so the position passed is the first visible
        // position plus the child index.
        for (ListView list : Jobs.views(classes.getWindow().getDecorView(), ListView.class)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (AppHost.texts(row).contains("英语二班")) {
                    list.performItemClick(row, list.getFirstVisiblePosition() + i, 0);
                }
            }
        }
        ((ViewGroup) classes.findViewById(R.id.title_view)).getChildAt(1).performClick();
        host.follow(VoteChooseActivity.class, 5000);
        screen.findViewById(button).performClick();
        // The second press, with a class chosen, must finish the screen; the title labels the
        // wait.
        Jobs.await(title, screen::isFinishing);
    }

    private static List<EditText> options(Activity screen) {
        // The option fields are the EditTexts inside vote_add_listview, in view order.
        return Jobs.views(screen.findViewById(R.id.vote_add_listview), EditText.class);
    }

    /** The teacher's vote with that title, as the activity list loads it. */
    private static ActivityItem vote(String title) throws Exception {
        // The list request answers through the callback later, so matches collect here and the
        // wait below ends once one exists.
        final List<ActivityItem> found = new ArrayList<>();
        new ActivitiesManager(RuntimeEnvironment.getApplication()).requestActivitiesList(1, ActivityItem.TYPE_VOTE, -1,
                new ActivitiesManager.ActivityManagerCallBack() {
                    @Override
                    public void succeed(ArrayList<ActivityItem> items, boolean lastPage) {
                        for (ActivityItem item : items) {
                            if (item.getTitle().equals(title)) {
                                found.add(item);
                            }
                        }
                    }

                    @Override
                    public void failed() {
                    }
                });
        Jobs.await(title, () -> !found.isEmpty());
        // If several votes share the title, the first one in list order is returned.
        return found.get(0);
    }
}
