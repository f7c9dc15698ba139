/*
 * Walks a student from the course tab to a course's detail screen and on to its score screen,
 * against a backend that AppHost starts once for the class. Every step that waits on the server
 * goes through Jobs.await, which runs the main looper until the answer has been drawn. After each
 * test, Jobs.close tears down the screens it brought up and ends the session.
 */
package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.syrarel.umooc.R;
import com.syrarel.umooc.course.activity.MyCourseDetailActivity;
import com.syrarel.umooc.course.activity.MyCourseScoreInfoActivity;
import com.syrarel.umooc.start.AppHost;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Course tab → a course: its detail screen gets the course's grading rule from the server, and the
 * score entry opens the score screen with that rule's parts.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseScoreJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void end() {
        Jobs.close();
    }

    @Test
    public void studentOpensACourseAndItsGradingRule() throws Exception {
        Jobs.logIn("student01");
        // Set up before any screen starts, so the device state is already in place when the course
        // screens come up.
        Jobs.device();
        MyCourseDetailActivity detail = Jobs.openCourse("英语口语入门");
        // The info entry only turns visible once the rule has arrived from the server, so the test
        // waits for it rather than reading the screen at once.
        Jobs.await("the grading rule", () -> detail.findViewById(R.id.info).getVisibility() == View.VISIBLE);
        assertTrue(AppHost.texts(detail.getWindow().getDecorView()).contains("考核截止日期：2030-06-30"));

        detail.findViewById(R.id.info).performClick();
        // The click only records the intent; startNext builds the score screen from it after
        // checking that this is the activity that was asked for.
        MyCourseScoreInfoActivity score = Jobs.startNext(MyCourseScoreInfoActivity.class);
        Jobs.await("the rule's parts", () -> AppHost.texts(score.getWindow().getDecorView()).contains("练习成绩"));
        List<String> shown = AppHost.texts(score.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("成绩详情", "考核截止日期：2030-06-30",
                "学习进度", "40%", "学习时长", "20%", "练习成绩")));
        // Texts come in view-tree order and all are present by the line above, so 20% falling
        // between these two labels ties it to the 学习时长 part.
        assertTrue(shown.toString(), shown.indexOf("学习时长") < shown.indexOf("20%") && shown.indexOf("20%") < shown.indexOf("练习成绩"));
    }
}
