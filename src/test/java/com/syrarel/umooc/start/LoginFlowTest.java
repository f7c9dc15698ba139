/*
 * Drives the app through AppHost from SplashActivity against the local backend replacement,
 * pressing real views and turning the main looper until something appears. Each test begins with
 * no session and with MainActivity already reached. The login helpers open LoginActivity from a
 * tab, type into its fields, press its button and follow back to that same MainActivity. After
 * each test the host ends every activity and the session is cleared. Assertions check the session,
 * the visible fragment and the texts on screen.
 */
package com.syrarel.umooc.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivatro.services.core.Session;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.LoginActivity;
import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.activity.SplashActivity;
import com.syrarel.umooc.fragment.activity.ActivityFragment;
import com.syrarel.umooc.fragment.course.CourseFragment;
import com.syrarel.umooc.fragment.home.HomeFragment;
import com.syrarel.umooc.fragment.mine.MineFragment;
import com.syrarel.umooc.fragment.recourse.ResourceFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * From the launcher without a session: a tab opens the login screen, logging in there brings the
 * main screen back with the session, the tabs then switch, logging out and in again changes the
 * user, and a wrong password shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * Made for each test; it holds the stack of activities the app opened.
     */
    private AppHost host;
    /**
     * The MainActivity on screen; reassigned when logging out replaces it.
     */
    private Activity main;

    @BeforeClass
    public static void backend() throws Exception {
        AppHost.startBackend();
    }

    /** A fresh run: no session left in memory, the app started from its launcher. */
    @Before
    public void start() throws Exception {
        // Clears any session an earlier test left, so the app starts with no user signed in.
        Session.destroy();
        host = new AppHost(System.out);
        host.grantPermissions();
        host.launch(SplashActivity.class);
        // Gives Splash and whatever it starts up to 20 seconds to hand over to MainActivity; null
        // means it never came.
        main = host.follow(MainActivity.class, 20000);
        assertNotNull("MainActivity was reached", main);
    }

    @After
    public void end() {
        // Closing also cancels pending requests, so late answers cannot land in the next test.
        host.close();
        Session.destroy();
    }

    @Test
    public void tabWithoutSessionOpensLogin() throws Exception {
        // Nothing is signed in, so pressing the tab has to lead to the login screen.
        assertFalse(Session.session().isLoginSuccess());
        Activity login = openLoginFrom(R.id.tab_fourth);
        // The main screen behind the login screen still shows the home tab; the pressed tab did
        // not switch.
        assertTrue(visibleTab(main) instanceof HomeFragment);
        assertTrue(texts(login).contains("登录"));
    }

    @Test
    public void studentLogsInAndSwitchesTabs() throws Exception {
        logIn(openLoginFrom(R.id.tab_first), "student01", "123456");
        assertTrue(Session.session().getAccount().isStu());
        // The first through fifth tabs show the course, resource, activity, mine and home
        // fragments, and each click is checked in turn.
        assertTab(R.id.tab_first, CourseFragment.class);
        assertTab(R.id.tab_second, ResourceFragment.class);
        assertTab(R.id.tab_third, ActivityFragment.class);
        assertTab(R.id.tab_fourth, MineFragment.class);
        assertTab(R.id.tab_fifth, HomeFragment.class);
    }

    @Test
    public void teacherLogsInAfterTheStudentLogsOut() throws Exception {
        logIn(openLoginFrom(R.id.tab_first), "student01", "123456");
        // Kept so the check below can show that this instance finished and a different one took
        // its place.
        Activity before = main;
        // What the settings screen's quit button posts once confirmed.
        EventBus.getDefault().post(MainActivity.ACTION_LOGOUT);
        // Waits up to 5 seconds for the new main screen to come up.
        main = host.follow(MainActivity.class, 5000);
        assertTrue("a new main screen replaces the old one", main != null && main != before && before.isFinishing());
        assertFalse(Session.session().isLoginSuccess());
        // A different tab from the first login, for the second user.
        logIn(openLoginFrom(R.id.tab_third), "teacher01", "123456");
        // isStu being false tells the teacher account apart from the student one.
        assertFalse(Session.session().getAccount().isStu());
        assertTab(R.id.tab_fourth, MineFragment.class);
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        Activity login = openLoginFrom(R.id.tab_first);
        // A known name with a wrong password, so the server answers with its error.
        type(login, "student01", "654321");
        login.findViewById(R.id.login).performClick();
        // All three must hold in one poll: a latest dialog exists, it is showing, and it has the
        // message view.
        assertTrue("a message was shown", waitFor(10000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.forward_name) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("用户名或密码错误", ((TextView) dialog.findViewById(R.id.forward_name)).getText().toString());
        assertFalse(Session.session().isLoginSuccess());
        // The failed login leaves the login screen on top.
        assertTrue(host.top() == login);
    }

    private Activity openLoginFrom(int tab) throws Exception {
        // Only the click happens here; follow then brings up whatever activity the app starts.
        main.findViewById(tab).performClick();
        Activity login = host.follow(LoginActivity.class, 5000);
        assertNotNull("LoginActivity was opened", login);
        return login;
    }

    /** Types the name and password into the login form and presses its button, as a user would. */
    private void logIn(Activity login, String name, String password) throws Exception {
        type(login, name, password);
        View button = login.findViewById(R.id.login);
        assertTrue("the login button takes presses", button.isClickable());
        button.performClick();
        // Checks identity: the login has to return to the same MainActivity, not a new one.
        assertTrue("MainActivity is back", host.follow(MainActivity.class, 10000) == main);
        assertTrue(Session.session().isLoginSuccess());
        assertEquals(name, Session.session().getAccount().getLoginName());
        // Also read from MainActivity's own field, so the screen itself holds the new account, not
        // just the session.
        assertEquals(name, ((MainActivity) main).mAccount.getLoginName());
        // The user sees the home tab load its portal (the seed's) before going on.
        assertTrue("the portal is shown", waitFor(10000, () -> texts(main).contains("学院门户")));
    }

    /**
     * Polls every 20 ms and idles the main looper before each check so that posted work runs;
     * returns false once the time is up.
     */
    private static boolean waitFor(long millis, BooleanSupplier shown) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shown.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static void type(Activity login, String name, String password) {
        List<EditText> fields = new ArrayList<>();
        collect(login.getWindow().getDecorView(), EditText.class, fields);
        // Relies on the name field coming before the password field in collect's depth-first
        // order.
        fields.get(0).setText(name);
        fields.get(1).setText(password);
        // Runs whatever the text changes posted before the caller presses the button.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertTab(int tab, Class<? extends Fragment> fragment) {
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment's simple name is the failure message.
        assertTrue(fragment.getSimpleName(), fragment.isInstance(visibleTab(main)));
    }

    private static Fragment visibleTab(Activity activity) {
        Fragment shown = null;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                // Fails if two fragments are visible at once; returns null if none is.
                assertTrue("one tab at a time", shown == null);
                shown = fragment;
            }
        }
        return shown;
    }

    /**
     * Unlike AppHost.texts, this includes hidden and empty TextViews, EditTexts among them, so
     * contains can match text that is not on screen.
     */
    private static List<String> texts(Activity activity) {
        List<TextView> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), TextView.class, views);
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /**
     * Depth-first with the parent before its children, so results come in layout order.
     */
    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
