package com.syrarel.umooc.generic;

import android.os.Looper;
import android.widget.Toast;

import com.syrarel.umooc.TskApplication;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.manager.RecordManager;

/**
 * Application-wide crash handler. It shows a notice, saves course and record state, and then ends
 * the program.
 */
public class UnCeHandler implements Thread.UncaughtExceptionHandler {
    TskApplication application;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    public static final String TAG = "CatchExcep";

    public UnCeHandler(TskApplication app) {
        // Keeps whichever handler was the default when this object was built.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        application = app;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable. Only then is the earlier
        // handler used, and if there is none the else branch still runs.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            ManagerFactory.managerFactory().courseManager().updateMyStoreCourses();
            RecordManager.update();
            if (ex != null) {
                ex.printStackTrace();
            }
            application.finishProgram();
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        // Show the toast on a thread with its own looper, since the crashing thread may not have one
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(application.getApplicationContext(), "很抱歉,程序出现异常,即将退出.",
                        Toast.LENGTH_SHORT).show();
                // loop() blocks, so this helper thread keeps running until the process ends.
                Looper.loop();
            }
        }.start();
        return true;
    }

}
