package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.start.AppHost;
import com.syrarel.umooctea.activity.CourseGradeActivity;
import com.syrarel.umooctea.activity.CourseGradeSetActivity;
import com.syrarel.umooctea.activity.CourseListGradeActivity;
import com.syrarel.umooctea.entity.ClassConfig;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A teacher's course grading: the course's pass line saved for all classes keeps the course's
 * show-answers setting, in the app's cache and on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseGradeJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void end() {
        Jobs.close();
    }

    @Test
    public void savingAPassLineKeepsShowingAnswers() throws Exception {
        Jobs.courses("teacher02", "102");
        CourseGradeActivity course = openCourse("数据分析基础");
        assertTrue(config().isDisplayAnswer()); // the server's default for the course

        course.findViewById(R.id.unify_setting_rela).performClick();
        CourseGradeSetActivity set = Jobs.startNext(CourseGradeSetActivity.class);
        ((EditText) set.findViewById(R.id.editText)).setText("80");
        set.findViewById(R.id.tv_confirm).performClick();
        Jobs.await("the line saved", () -> config().getScoreLine() == 80);
        assertTrue("the cached config lost its show-answers setting", config().isDisplayAnswer());

        // as the server has it now
        Jobs.close();
        Jobs.courses("teacher02", "102");
        openCourse("数据分析基础");
        assertEquals(80, config().getScoreLine());
        assertTrue("the server lost the show-answers setting", config().isDisplayAnswer());
    }

    /** The teacher's graded courses (their configs loaded from the server) → the course. */
    private static CourseGradeActivity openCourse(String title) throws Exception {
        CourseListGradeActivity courses = Jobs.start(CourseListGradeActivity.class, null);
        Jobs.await("the courses", () -> Jobs.row(courses.findViewById(R.id.store_listview), TextView.class, title) != null);
        View row = Jobs.row(courses.findViewById(R.id.store_listview), TextView.class, title);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        Jobs.tapRow(row);
        return Jobs.startNext(CourseGradeActivity.class);
    }

    /** The first class config of the course 102, as the app holds it. */
    @SuppressWarnings("unchecked")
    private static ClassConfig config() {
        return ((List<ClassConfig>) ManagerFactory.managerFactory().classManager().getClassesConfig()
                .get("102").get("classconfigs")).get(0);
    }
}
