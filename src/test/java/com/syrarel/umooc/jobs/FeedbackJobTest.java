/*
 * Logs in a student, opens About, follows the feedback entry and submits a text. It then checks
 * the dialog the server's answer brings up, and that tapping OK finishes the feedback screen.
 * Clicks whose effects run on the main looper are followed by an explicit idle, so their work has
 * run before the next check. Waits on the server go through Jobs.await.
 */
package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.AboutActivity;
import com.syrarel.umooc.activity.FeedbackActivity;
import com.syrarel.umooc.start.AppHost;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** About → feedback: the text goes to the server, which accepts it, and the screen closes on the user's OK. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void end() {
        Jobs.close();
    }

    @Test
    public void feedbackIsAcceptedAndTheScreenClosesOnOk() throws Exception {
        Jobs.logIn("student01");
        AboutActivity about = Jobs.start(AboutActivity.class, null);
        about.findViewById(R.id.feedback_textview).performClick();
        // Runs whatever the click left on the main looper before startNext asks which activity was
        // started last.
        shadowOf(Looper.getMainLooper()).idle();
        FeedbackActivity screen = Jobs.startNext(FeedbackActivity.class);
        assertTrue(AppHost.texts(screen.getWindow().getDecorView()).contains("意见反馈"));

        ((EditText) screen.findViewById(R.id.feedback_detail_edittext)).setText("希望课程视频可以倍速播放");
        screen.findViewById(R.id.feedback_submit_button).performClick();
        // The dialog only appears after the server has answered on another thread, so the looper
        // is pumped until one exists; a missing answer fails with this label after the await
        // timeout.
        Jobs.await("the server's answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's message is read from the platform's standard message view.
        assertEquals("感谢您的反馈！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the OK button's handling run, so the screen has been told to finish before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
