/*
 * Checks that a teacher's group-creation screen for a class starts fresh and does not inherit
 * attendance mode from an earlier screen left in it. myClass loads the class as the class list
 * does, and open starts CreateGroupActivity with that class as the "clazz" extra. attendanceMode
 * reads whether the dialog shown last is still up. The first screen is switched into attendance
 * mode, its dialog is backed out of and the screen is left. The second screen must show no dialog,
 * and it must finish once its OK builds the group from the class's members.
 */
package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.classes.manager.ClassManager;
import com.syrarel.umooc.start.AppHost;
import com.syrarel.umooctea.group.ui.activity.CreateGroupActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** A teacher's 新建分组 for a class: by class size or by the attendance count. */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateJobTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    @After
    public void end() {
        Jobs.close();
    }

    @Test
    public void aScreenLeftInAttendanceModeDoesNotCarryItToTheNext() throws Exception {
        Jobs.logIn("teacher01");
        Classes clazz = myClass("英语一班");
        Activity first = open(clazz);
        assertFalse(attendanceMode());
        first.findViewById(R.id.realnum_image).performClick();
        assertTrue(attendanceMode());
        ShadowDialog.getLatestDialog().onBackPressed(); // the loading dialog, then the screen
        first.findViewById(R.id.ib_leftview).performClick();
        assertTrue(first.isFinishing());

        Activity second = open(clazz);
        // The first screen's dialog was backed out of, so a showing latest dialog here can only
        // come from the new screen.
        assertFalse("the new screen starts in attendance mode", attendanceMode());
        second.findViewById(R.id.button_ok).performClick();
        // Finishing needs the server round-trip, so the looper is pumped until the screen closes.
        Jobs.await("a group made from the class's members", second::isFinishing);
    }

    /**
     * Each call builds a new activity and registers it with Jobs, so close tears down both screens
     * in reverse order.
     */
    private static Activity open(Classes clazz) {
        return Jobs.start(CreateGroupActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class).putExtra("clazz", clazz));
    }

    /** The attendance count (点名) is being loaded: its loading dialog shows. */
    private static boolean attendanceMode() {
        // Before any dialog in the test this is false; after a dismiss the dialog is still the
        // latest, so isShowing tells the two states apart.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    /** The teacher's class, as the class list loads it. */
    private static Classes myClass(String name) throws Exception {
        final ArrayList<Classes> found = new ArrayList<>();
        new ClassManager(RuntimeEnvironment.getApplication()).getClasses(true, 0, new ClassManager.ManagerCallback() {
            public void onGetClassList(ArrayList<Classes> classes) {
                // A null list counts as empty, so no match leaves found empty and the await below
                // times out under the class name.
                for (Classes c : classes == null ? new ArrayList<Classes>() : classes) {
                    // Only the first match is kept, even if the callback runs again or two classes
                    // share the name.
                    if (name.equals(c.getClassName()) && found.isEmpty()) {
                        found.add(c);
                    }
                }
            }

            public void onSuccess(int... result) {
            }

            // Failures are ignored here; they surface as the await timing out.
            public void onFail() {
            }
        });
        // found is only filled inside the callback, which needs the looper pumped to run.
        Jobs.await(name, () -> !found.isEmpty());
        return found.get(0);
    }
}
