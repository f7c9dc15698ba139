package com.syrarel.umooc.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the host that a device would be for the app under Robolectric: the backend replacement on
 * this machine, the permissions answered as granted, each activity the app starts brought up in
 * turn, and what each screen shows printed. It supplies no class, layout or data of the app's.
 */
public class AppHost {
    private static BackendServer sBackend;

    private final PrintStream out;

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
        return show(Robolectric.buildActivity(type).setup().get());
    }

    /**
     * Lets the app run (its main looper and its network threads) for up to the given time, bringing
     * up each activity it starts, until an activity of the given type is on screen.
     */
    public Activity follow(Class<? extends Activity> until, long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Activity shown = show(Robolectric.buildActivity(activityClass(next.getComponent()), next).setup().get());
                if (until.isInstance(shown)) {
                    return shown;
                }
            }
            Thread.sleep(20);
        }
        return null;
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
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        out.println("   texts: " + texts);
        return activity;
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
