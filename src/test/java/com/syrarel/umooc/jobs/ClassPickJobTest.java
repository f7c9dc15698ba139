/*
 * Exercises the screens where a teacher picks classes or sets a course's pass line, against the
 * backend started once for the class. teacherPicksClasses covers the vote's multi-pick returning
 * ids and names in a result intent, ClassSelectFormView's toggling, and the single pick from a
 * course that opens the progress page and finishes. teacherSetsPassLines goes from the course
 * grade list to CourseGradeActivity, saves per-class lines through CourseGradeSetActivity, meets
 * the refusals, then sets one line for all classes and checks the configs kept in the class
 * manager. The pick helper climbs from a text to the row that sits directly in an AdapterView.
 */
package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.classes.activity.ClassSelectActivity;
import com.syrarel.umooc.classes.view.ClassSelectFormView;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.start.AppHost;
import com.syrarel.umooctea.activity.CourseGradeActivity;
import com.syrarel.umooctea.activity.CourseGradeSetActivity;
import com.syrarel.umooctea.activity.CourseListGradeActivity;
import com.syrarel.umooctea.entity.ClassConfig;
import com.syrarel.umooctea.vote.ui.activity.VoteGradeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picking classes: several in the class picker, one from a course (its progress page), the classes
 * of a vote; a course's pass line for one class, refused for a class without the course, and for all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a screen tall enough for every row of the lists
public class ClassPickJobTest {
    /**
     * A new host for each test method tracks the activities that launch and follow open in that
     * test.
     */
    private final AppHost host = new AppHost(System.out);

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once before any test, since both scenarios read courses and classes from this
        // backend.
        AppHost.startBackend();
    }

    @After
    public void end() {
        // Runs even after a failed test, so one scenario's screens never reach the next.
        host.close();
        Jobs.close();
    }

    @Test
    public void teacherPicksClasses() throws Exception {
        Jobs.logIn("teacher02");
        // as the vote's screen asks for the classes of a vote
        Intent vote = new Intent(RuntimeEnvironment.getApplication(), VoteGradeActivity.class)
                .putIntegerArrayListExtra("classIDChoosed", new ArrayList<>(Arrays.asList(1004)))
                .putStringArrayListExtra("classNameChoosed", new ArrayList<>(Arrays.asList("法语一班")));
        // The intent pre-selects class 1004, 法语一班, so tapping 法语二班 makes two picks.
        VoteGradeActivity classes = Jobs.start(VoteGradeActivity.class, vote);
        Jobs.await("the classes", () -> pick(classes, "法语二班") != null);
        Jobs.tapRow(pick(classes, "法语二班"));
        // The confirm label carries the pick count, so 确定(2) appears only after the second pick
        // registers.
        Jobs.await("two classes", () -> AppHost.texts(classes.getWindow().getDecorView()).contains("确定(2)"));
        Jobs.tap(classes.getWindow().getDecorView(), "确定(2)");
        Intent picked = shadowOf(classes).getResultIntent();
        // The pre-selected class comes first and the tapped one after it: 1004 then 1005, with
        // names in the same order.
        assertEquals(Arrays.asList(1004, 1005), picked.getIntegerArrayListExtra("ClassID"));
        assertEquals(Arrays.asList("法语一班", "法语二班"), picked.getStringArrayListExtra("ClassName"));

        Activity several = host.launch(ClassSelectActivity.class);
        ClassSelectFormView form = several.findViewById(R.id.classSelectFormView);
        Jobs.await("the classes", () -> pick(several, "法语一班") != null && pick(several, "法语二班") != null);
        // Tapping 法语一班 twice selects and then deselects it, so only 1005 is left in the selection.
        Jobs.tapRow(pick(several, "法语一班"));
        Jobs.tapRow(pick(several, "法语二班"));
        Jobs.tapRow(pick(several, "法语一班"));
        assertEquals("1005", form.getSelectedClasses());

        StoreCourse course = new StoreCourse();
        course.setId("101");
        // With a course in the intent, one tap picks the class, opens the progress page and
        // finishes the picker.
        ClassSelectActivity one = Jobs.start(ClassSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassSelectActivity.class).putExtra("course", course));
        Jobs.await("the classes", () -> pick(one, "法语一班") != null);
        Jobs.tapRow(pick(one, "法语一班"));
        // getNextStartedActivity takes the progress page off Robolectric's queue of started
        // activities.
        Intent progress = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(progress.getStringExtra("weburl").endsWith("/static/view/pages/progress.html"));
        assertTrue(one.isFinishing());
    }

    @Test
    public void teacherSetsPassLines() throws Exception {
        Jobs.logIn("teacher02");
        // the teacher's courses and classes, as the course and activity tabs load them
        MainActivity main = (MainActivity) host.launch(MainActivity.class);
        main.findViewById(R.id.tab_first).performClick();
        Jobs.await("the courses", () -> AppHost.texts(main.getWindow().getDecorView()).contains("英语口语入门"));
        main.findViewById(R.id.tab_third).performClick();

        Activity courses = host.launch(CourseListGradeActivity.class);
        // Waits on store_listview itself, though pick then searches the whole window for the row.
        Jobs.await("the courses", () -> Jobs.row(courses.findViewById(R.id.store_listview), TextView.class, "英语口语入门") != null);
        Jobs.tapRow(pick(courses, "英语口语入门"));
        Activity course = host.follow(CourseGradeActivity.class, 3000);
        // one_setting_rela shows the class rows on the same screen, so no new activity is followed
        // here.
        course.findViewById(R.id.one_setting_rela).performClick();
        Jobs.await("the classes", () -> pick(course, "德语旧班") != null && pick(course, "法语一班") != null);

        // 德语旧班 has not got this course, so the server refuses the line and a 保存失败 dialog shows.
        setLine(course, "德语旧班", "70");
        Jobs.await("the refusal", () -> Jobs.dialog().contains("保存失败"));
        // host.top() is the setting screen still open after the refusal, and its left button goes
        // back to the course.
        host.top().findViewById(R.id.ib_leftview).performClick();
        host.follow(CourseGradeActivity.class, 3000);
        // back on the course, which still has no per-class lines
        course.findViewById(R.id.one_setting_rela).performClick();
        // an empty line is refused before it is sent, and the typed one then saves
        Activity set = setLine(course, "法语一班", "");
        Jobs.await("the empty line refused", () -> Jobs.dialog().contains("保存失败"));
        // The setting screen stays open after the local refusal, so the same field is retyped and
        // resubmitted.
        Jobs.views(set.getWindow().getDecorView(), EditText.class).get(0).setText("75");
        set.findViewById(R.id.tv_confirm).performClick();
        // follow with a short limit is retried by await until the setting screen has closed back
        // onto the same course screen and the row shows 75分.
        Jobs.await("the class's line", () -> host.follow(CourseGradeActivity.class, 200) == course
                && AppHost.texts(pick(course, "法语一班")).contains("75分"));
        // a class with no line of its own shows none, not another class's
        assertFalse(AppHost.texts(pick(course, "德语旧班")).toString().contains("分"));

        course.findViewById(R.id.unify_setting_rela).performClick();
        Activity all = host.follow(CourseGradeSetActivity.class, 3000);
        // Opened for all classes, the setting screen shows 统一设置 where setLine expects a class
        // name.
        assertTrue(AppHost.texts(all.getWindow().getDecorView()).contains("统一设置"));
        Jobs.views(all.getWindow().getDecorView(), EditText.class).get(0).setText("80");
        all.findViewById(R.id.tv_confirm).performClick();
        // unify_level holds the bare number, without the 分 that class rows add.
        Jobs.await("the line of all classes", () -> host.follow(CourseGradeActivity.class, 200) == course
                && ((TextView) course.findViewById(R.id.unify_level)).getText().toString().equals("80"));
        // the lines saved kept the course's show-answers setting, which the server has on
        for (ClassConfig config : (List<ClassConfig>) ManagerFactory.managerFactory().classManager().getClassesConfig()
                .get("101").get("classconfigs")) {
            assertTrue(config.isDisplayAnswer());
        }
    }

    /** The row of a list on the screen that shows the text. */
    private static View pick(Activity screen, String text) {
        // Finds the TextView showing the text; callers poll for null while the list has not
        // loaded.
        View view = Jobs.row(screen.getWindow().getDecorView(), TextView.class, text);
        // Climbs until the parent is an AdapterView, so the view returned is the list row itself
        // and tapRow acts on the whole row.
        while (view != null && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A class's row, then its line typed and saved. */
    private Activity setLine(Activity course, String name, String line) throws Exception {
        // Waits for the row first, since the class list may still be loading when the setting
        // screen closes.
        Jobs.await(name, () -> pick(course, name) != null);
        Jobs.tapRow(pick(course, name));
        Activity set = host.follow(CourseGradeSetActivity.class, 3000);
        // The setting screen must name the class it was opened for; the screen is returned so a
        // caller can retype after a refusal.
        assertTrue(AppHost.texts(set.getWindow().getDecorView()).contains(name));
        Jobs.views(set.getWindow().getDecorView(), EditText.class).get(0).setText(line);
        set.findViewById(R.id.tv_confirm).performClick();
        return set;
    }
}
