/*
 * Checks the course comment screen: Jobs.courses logs student01 in and gives course 101's
 * position, the course is downloaded, and CommentComposeActivity starts with that position and
 * shows the course title. A comment with spaces around it is sent, the test waits for the screen
 * to finish, then reads the Comment that came back in the result intent.
 */
package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.CommentComposeActivity;
import com.syrarel.umooc.courseparse.Comment;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.start.AppHost;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A course's comment screen: it shows the course, and a comment written there is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void end() {
        // Runs even after a failure, so this test's screens don't reach later tests.
        Jobs.close();
    }

    @Test
    public void commentOnTheCourseIsSavedAndTheScreenClosesWithIt() throws Exception {
        int position = Jobs.courses("student01", "101");
        // The screen is opened for a course already downloaded, found by its position in the
        // manager's list.
        Jobs.downloaded(ManagerFactory.managerFactory().courseManager().getMyStoreCourse(position));
        CommentComposeActivity screen = Jobs.start(CommentComposeActivity.class,
                new Intent().putExtra("GenericActivityCoursePositionInt", position));
        assertEquals("英语口语入门", ((TextView) screen.findViewById(R.id.course_head_textview)).getText().toString());

        ((EditText) screen.findViewById(R.id.comment_compose_edittext)).setText("  发音练习很有帮助  ");
        screen.findViewById(R.id.comment_send_textview).performClick();
        // await polls isFinishing, since the send completes asynchronously and the screen closes
        // only afterwards.
        Jobs.await("the comment saved", screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Comment saved = shadowOf(screen).getResultIntent().getParcelableExtra("CommentComposeActivityCommentObject");
        assertNotNull(saved);
        // A positive id means the server saved the comment; the id itself is the failure message,
        // and a non-numeric id fails in parseInt instead.
        assertTrue(saved.getId(), Integer.parseInt(saved.getId()) > 0);
    }
}
