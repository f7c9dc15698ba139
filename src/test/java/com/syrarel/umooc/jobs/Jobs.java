package com.syrarel.umooc.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mivatro.services.core.Session;
import com.mivatro.services.course.service.AccountService;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.course.activity.MyCourseDetailActivity;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.courses.CoursesListItemView;
import com.syrarel.table.Classes;
import com.syrarel.umooc.classes.activity.ClassesActivity;
import com.syrarel.umooc.classes.manager.ClassManager;
import com.syrarel.umooc.manager.CourseManager;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.manager.PackageManager;
import com.syrarel.umooc.start.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the job tests share: a session as LoginViewModel makes it, and waiting on the app's threads. */
final class Jobs {

    private static final List<ActivityController<? extends Activity>> sShown = new ArrayList<>();

    private Jobs() {
    }

    /** Brings up an activity as the system would for the intent. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        sShown.add(controller);
        return controller.get();
    }

    /** Leaves the screens the test brought up (so they let go of the app's events) and logs out. */
    static void close() {
        for (int i = sShown.size() - 1; i >= 0; i--) {
            sShown.get(i).pause().stop().destroy();
        }
        sShown.clear();
        AppHost.endRequests();
        Session.destroy();
    }

    /** Logs in through AccountService as LoginViewModel does. */
    static void logIn(String name) throws Exception {
        Session.destroy();
        // answers that earlier screens still had coming land before there is a session
        shadowOf(Looper.getMainLooper()).idle();
        final boolean[] done = new boolean[1];
        new AccountService(RuntimeEnvironment.getApplication()).performLogin(name, "123456", "0",
                new AccountService.AccountManagerCallback() {
                    @Override
                    public void onLoginSucceed() {
                        done[0] = true;
                    }

                    @Override
                    public void onLoginFail(int code, String message) {
                        throw new AssertionError("login failed: " + code + " " + message);
                    }
                });
        await("logged in", () -> done[0]);
        assertTrue(Session.session().isLoginSuccess());
    }

    /** Makes the device one with storage, on wifi, that has granted what the app asks for. */
    static void device() throws Exception {
        new AppHost(System.out).grantPermissions();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** 我的 → 我的班级, from the main screen as the host starts it. */
    static Activity myClasses(AppHost host) throws Exception {
        Activity main = host.launch(MainActivity.class);
        main.findViewById(R.id.tab_fourth).performClick();
        await("the Mine tab", () -> main.findViewById(R.id.mine_class_rela) != null);
        main.findViewById(R.id.mine_class_rela).performClick();
        return host.follow(ClassesActivity.class, 5000);
    }

    /** Course tab → the course with that title: its detail screen. */
    static MyCourseDetailActivity openCourse(String title) throws Exception {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tab_first).performClick();
        await("the course list", () -> row(main.getWindow().getDecorView(), CoursesListItemView.class, title) != null);
        row(main.getWindow().getDecorView(), CoursesListItemView.class, title).performClick();
        return startNext(MyCourseDetailActivity.class);
    }

    /** A student's join request withdrawn on another device, through the app's ClassManager. */
    static void withdrawnElsewhere(int classId, int userId) throws Exception {
        final boolean[] done = new boolean[1];
        new ClassManager(RuntimeEnvironment.getApplication()).cancelJoinClass(classId, userId, new ClassManager.ManagerCallback() {
            public void onGetClassList(ArrayList<Classes> classes) {
            }

            public void onSuccess(int... result) {
                done[0] = true;
            }

            public void onFail() {
            }
        });
        await("the request withdrawn", () -> done[0]);
    }

    /**
     * Logs in on such a device and loads the user's courses as the course tab does; gives the
     * position of the course in that list.
     */
    static int courses(String user, String courseId) throws Exception {
        logIn(user);
        device();
        final List<StoreCourse> list = new ArrayList<>();
        ManagerFactory.managerFactory().courseManager().requestMyStoreCourses(new CourseManager.CourseManagerCallback() {
            @Override
            public void onCoursesRequestFail(String info) {
                throw new AssertionError(info);
            }

            @Override
            public void onCoursesRequestSucceed(ArrayList<StoreCourse> courses) {
                list.addAll(courses);
            }
        });
        await("the course list", () -> !list.isEmpty());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(courseId)) {
                return i;
            }
        }
        throw new AssertionError("no course " + courseId);
    }

    /** A picker wheel dragged up by that many rows (40dp each), as a finger turns it on. */
    static void turnWheel(View wheel, int rows) {
        float up = rows * 40 * wheel.getResources().getDisplayMetrics().density;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100 + up, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    /** The bytes the server serves at that address, which must answer 200. */
    static byte[] download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The course with its structure, fetched as the course download does. */
    static StoreCourse downloaded(StoreCourse course) throws Exception {
        if (course.getCourse() == null) {
            new PackageManager(RuntimeEnvironment.getApplication()).requestPackage(course, new PackageManager.PackageManagerCallback() {
                public void onPackageRequestFinish() {
                }

                public void onPackageRequestFail(String msg) {
                    throw new AssertionError(msg);
                }

                public void onPackageRequestProcess(int percent) {
                }
            });
            await("the course structure", () -> course.getStatus() == StoreCourse.COURSE_STATUS_READY_FOR_LEARN
                    && course.getCourse() != null);
        }
        return course;
    }

    /** Runs the main looper (and lets the network threads work) until the condition holds. */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out: " + what);
    }

    /** Brings up the activity that the app asked to start last, with its intent. */
    static <T extends Activity> T startNext(Class<T> type) throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        assertTrue(next.toString(), next.getComponent().getClassName().equals(type.getName()));
        return start(type, next);
    }

    /** The first visible view of a type whose texts hold the text, or null. */
    static <T extends View> T row(View root, Class<T> type, String text) {
        for (T view : views(root, type)) {
            if (AppHost.texts(view).contains(text)) {
                return view;
            }
        }
        return null;
    }

    /** Taps a list's row as the user would (the list's item click). */
    static void tapRow(View row) {
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Taps the view that shows the text, or the nearest view around it that takes taps. */
    static void tap(View root, String text) {
        View view = row(root, TextView.class, text);
        assertNotNull("no " + text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The dialog shown last. */
    static View dialogView() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The texts of the dialog shown last (none before the first). */
    static List<String> dialog() {
        return ShadowDialog.getLatestDialog() == null ? new ArrayList<String>() : AppHost.texts(dialogView());
    }

    /** The visible views of a type in a view tree, in order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        find(root, type, out);
        return out;
    }

    private static <T extends View> void find(View view, Class<T> type, List<T> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
