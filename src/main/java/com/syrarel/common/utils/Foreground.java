package com.syrarel.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Tells whether one of the app's screens is in front, counted from the activity lifecycle. */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground sInstance;
    private static Application sApplication;
    private int mResumed;

    /** Counts the screens of this application (a new one, as under a test host, starts a new count). */
    public static Foreground init(Application application) {
        if (sInstance == null || sApplication != application) {
            sInstance = new Foreground();
            sApplication = application;
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    /** init must have run (LEIApplication does it at start). */
    public static Foreground get() {
        if (sInstance == null) {
            throw new IllegalStateException("Foreground is not initialised");
        }
        return sInstance;
    }

    public boolean isForeground() {
        return mResumed > 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mResumed++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (mResumed > 0) {
            mResumed--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
