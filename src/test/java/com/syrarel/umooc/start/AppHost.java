package com.syrarel.umooc.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import com.jifeng.okhttp.HttpUtils;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Plays the host that a device would be for the app under Robolectric: the backend replacement on
 * this machine, the permissions answered as granted, each activity the app starts brought up in
 * turn, each finished one taken off screen with its result handed to the activity that started it
 * for one, and what each screen shows printed. It supplies no class, layout or data of the app's.
 */
public class AppHost {
    private static BackendServer sBackend;

    private final PrintStream out;
    /** The activities brought up and not finished, the one on screen last. */
    private final List<Screen> screens = new ArrayList<>();

    /** An activity brought up, how it was started and the activity that started it. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final IntentForResult start;
        final Activity caller;

        Screen(ActivityController<? extends Activity> controller, IntentForResult start, Activity caller) {
            this.controller = controller;
            this.start = start;
            this.caller = caller;
        }
    }

    public AppHost(PrintStream out) {
        this.out = out;
    }

    /**
     * Starts the backend replacement once for the JVM and points the app's hosts at it. The hosts
     * are read once per JVM, so under Maven they are set from the start (pom: backend.port) and
     * the server takes that port.
     */
    public static synchronized void startBackend() throws Exception {
        if (sBackend == null) {
            sBackend = BackendServer.start(Integer.getInteger("backend.port", 0));
            String url = "http://127.0.0.1:" + sBackend.port();
            System.setProperty("backend.host", url);
            System.setProperty("backend.host.course", url);
            System.setProperty("backend.host.new", url);
            System.setProperty("backend.upload.host", "127.0.0.1:" + sBackend.port());
        }
    }

    /** Grants what the manifest asks for, as the user would. */
    public void grantPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
    }

    public Activity launch(Class<? extends Activity> type) {
        return open(Robolectric.buildActivity(type), null);
    }

    /** The activity on screen, or null. */
    public Activity top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).controller.get();
    }

    /** Ends every activity still up, as when the app's process goes away. */
    public void close() {
        while (!screens.isEmpty()) {
            screens.remove(screens.size() - 1).controller.pause().stop().destroy();
        }
        endRequests();
    }

    /**
     * Cancels the requests still on their way and lets the answers already back land now, so none
     * reaches the next test (which may have no session or no application yet).
     */
    public static void endRequests() {
        try {
            Field client = HttpUtils.class.getDeclaredField("sClient");
            client.setAccessible(true);
            if (client.get(null) != null) {
                ((OkHttpClient) client.get(null)).dispatcher().cancelAll();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pauses the activity on screen and brings up the next one over it. */
    private Activity open(ActivityController<? extends Activity> controller, IntentForResult start) {
        Activity caller = top();
        if (caller != null) {
            screens.get(screens.size() - 1).controller.pause();
        }
        screens.add(new Screen(controller, start, caller));
        return show(controller.setup().get());
    }

    /**
     * Takes finished activities off screen: the result of each goes to the activity that started it
     * for one, the activity under it comes back, and it is destroyed.
     */
    private void closeFinished() {
        for (Screen screen : new ArrayList<>(screens)) {
            Activity done = screen.controller.get();
            if (!done.isFinishing()) {
                continue;
            }
            boolean onTop = done == top();
            screens.remove(screen);
            if (onTop) {
                screen.controller.pause();
            }
            if (screen.start != null && screen.start.requestCode >= 0 && screen.caller != null && !screen.caller.isFinishing()) {
                shadowOf(screen.caller).receiveResult(screen.start.intent,
                        shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            if (onTop && !screens.isEmpty()) {
                show(screens.get(screens.size() - 1).controller.resume().get());
            }
            screen.controller.stop().destroy();
        }
    }

    /**
     * Lets the app run (its main looper and its network threads) for up to the given time, bringing
     * up each activity it starts and taking off each one that finishes, until an activity of the
     * given type is on screen.
     */
    public Activity follow(Class<? extends Activity> until, long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            IntentForResult next = shadowOf(app).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                Screen running = running(next.intent);
                if (running != null) {
                    bringBack(running, next);
                } else {
                    open(Robolectric.buildActivity(activityClass(next.intent.getComponent()), next.intent), next);
                }
            }
            closeFinished();
            if (until.isInstance(top())) {
                return top();
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** The screen up for the intent's activity when the manifest starts it singleTask or the intent clears the top. */
    private Screen running(Intent intent) throws Exception {
        int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        for (Screen screen : screens) {
            if ((mode == ActivityInfo.LAUNCH_SINGLE_TASK || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)
                    && screen.controller.get().getComponentName().equals(intent.getComponent())) {
                return screen;
            }
        }
        return null;
    }

    /**
     * As the system does there: finishes the screens above it, then hands it the intent (singleTask
     * or single top) or starts it anew.
     */
    private void bringBack(Screen screen, IntentForResult next) throws Exception {
        for (int i = screens.indexOf(screen) + 1; i < screens.size(); i++) {
            screens.get(i).controller.get().finish();
        }
        closeFinished();
        if ((next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0 || (next.intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            screen.controller.pause().newIntent(next.intent).resume();
            show(screen.controller.get());
        } else {
            screen.controller.get().finish();
            closeFinished();
            open(Robolectric.buildActivity(activityClass(next.intent.getComponent()), next.intent), next);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(ComponentName component) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(component.getClassName());
    }

    /** Prints the activity, its visible fragments (MainActivity's tab) and the texts on screen. */
    public Activity show(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        out.println("== screen: " + activity.getClass().getName());
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                out.println("   tab: " + fragment.getClass().getSimpleName());
            }
        }
        out.println("   texts: " + texts(activity.getWindow().getDecorView()));
        return activity;
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
