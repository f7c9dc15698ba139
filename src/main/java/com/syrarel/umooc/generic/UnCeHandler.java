/*
 * Handles uncaught exceptions for the whole process. On a crash it shows a toast from a helper
 * thread, saves course and record state through the managers, prints the stack trace and asks the
 * application to finish. The default handler present at construction gets the crash only when
 * handleException declines it, which happens only for a null throwable. A separate static helper
 * writes the app version and device details to a timestamped file under the app's files directory.
 */
package com.syrarel.umooc.generic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.manager.RecordManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class UnCeHandler implements Thread.UncaughtExceptionHandler {
    LEIApplication application;
    /**
     * Whatever default handler was installed when this object was built. Crashes that
     * handleException declines are forwarded to it.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    public static final String TAG = "CatchExcep";

    public UnCeHandler(LEIApplication app) {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        application = app;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A non-null throwable always takes the else branch. A null one also does when no earlier
        // default handler existed.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            // Both saves run before finishProgram, so they happen while the application is still
            // running.
            ManagerFactory.managerFactory().courseManager().updateCourses();
            RecordManager.update();
            if (ex != null) {
                ex.printStackTrace();
            }
            application.finishProgram(null);
        }
    }

    /**
     * Keeps the app version and the device (brand, model, Android version) in
     * files/crash/crash-<time>.log. Returns the file path, or null when it can't be written.
     */
    public static String saveCrashInfo2File(Context context) {
        File dir = new File(context.getFilesDir(), "crash");
        File file = new File(dir, "crash-" + System.currentTimeMillis() + ".log");
        FileWriter writer = null;
        try {
            // The result of mkdirs is ignored. If the folder can't be made, the FileWriter throws
            // and the method returns null.
            dir.mkdirs();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            writer = new FileWriter(file);
            writer.write("versionName=" + info.versionName + "\nversionCode=" + info.versionCode
                    + "\nbrand=" + Build.BRAND + "\nmodel=" + Build.MODEL
                    + "\nsdk=" + Build.VERSION.SDK_INT + "\n");
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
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
                // A toast needs a looper on its thread. Looper.loop never returns, so this thread
                // stays alive until the process ends.
                Looper.prepare();
                Toast.makeText(application.getApplicationContext(), "很抱歉,程序出现异常,即将退出.",
                        Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        // Every non-null throwable counts as handled.
        return true;
    }

}
