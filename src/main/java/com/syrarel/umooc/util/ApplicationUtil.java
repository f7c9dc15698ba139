/*
 * Gathers static helpers for reading a stream into bytes, measuring free space, checking a minimum
 * in megabytes, resolving the app's hidden storage directory, reading package info and building a
 * course and page key string. The space methods all go through getSpaceDirectory, which creates
 * the directory on first use and shows a toast on the last activity when external storage is not
 * mounted.
 */
package com.syrarel.umooc.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.syrarel.common.view.UToast;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

/**
 * 应用工具类：主要做一些公共方法
 */
public class ApplicationUtil {
    /**
     * A null stream returns null at once.
     */
    public static byte[] getBytesFromInputStream(InputStream stream) {
        if (stream == null) {
            return null;
        }

        byte[] bytes = null;
        ByteArrayOutputStream baos = null;

        // Reads one byte per call until read returns -1; any exception is printed and leaves bytes
        // null, so callers see null both for a null stream and for a failed read.
        try {
            baos = new ByteArrayOutputStream();
            int c;

            while ((c = stream.read()) != -1) {
                baos.write(c);
            }

            bytes = baos.toByteArray();
            baos.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * Returns free space in whole megabytes, 0 when no directory is available.
     */
    public static long getFreeSpace(Activity activity) {
        long totalAvailable = 0;
        String spaceDir = getSpaceDirectory(activity);
        if (spaceDir != null) {
            StatFs stat = new StatFs(spaceDir);
            long availableBlocks = stat.getAvailableBlocks();
            long blockSize = stat.getBlockSize();
            // Blocks times block size gives bytes; dividing by 1048576 truncates to megabytes,
            // e.g. 25600 blocks of 4096 bytes is 104857600 bytes, giving 100.
            totalAvailable = availableBlocks * blockSize / (1024 * 1024);
        }
        return totalAvailable;
    }

    /**
     * True only when the directory resolves and at least 5 MB are free; a missing directory counts
     * as unavailable.
     */
    public static boolean checkSpaceAvailability(Context context) {
        boolean available = true;
        long totalAvailable = 0;
        String spaceDir = getSpaceDirectory(context);
        if (spaceDir != null) {
            StatFs stat = new StatFs(spaceDir);
            long availableBlocks = stat.getAvailableBlocks();
            long blockSize = stat.getBlockSize();
            totalAvailable = availableBlocks * blockSize / (1024 * 1024);
            // 至少需要5M空间
            if (totalAvailable < 5) {
                available = false;
            }
        }
        else
            available = false;
        return available;
    }

    /**
     * Same as checkSpaceAvailability but with a 50 MB minimum; it still calls getSpaceDirectory,
     * so an unmounted card still produces the toast.
     */
    public static boolean checkSpaceAvailabilityNoMsg(Context context) {
        boolean available = true;
        long totalAvailable = 0;
        String spaceDir = getSpaceDirectory(context);
        if (spaceDir != null) {
            StatFs stat = new StatFs(spaceDir);
            long availableBlocks = stat.getAvailableBlocks();
            long blockSize = stat.getBlockSize();
            totalAvailable = availableBlocks * blockSize / (1024 * 1024);

            // 至少需要50M空间
            if (totalAvailable < 50) {
                available = false;
            }
        }
        else
            available = false;
        return available;
    }

    /**
     * Returns the path of ".umoocstu" under external storage, creating that single folder if
     * absent; mkdir does not create parents, and a failed creation returns null.
     */
    public static String getSpaceDirectory(Context context) {
        String sdcardState = Environment.getExternalStorageState();
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            String bankDirectory = Environment.getExternalStorageDirectory().toString() + "/.umoocstu";
            File file = new File(bankDirectory);
            if (!file.exists()) {
                boolean result = file.mkdir();
                if (result)
                    return bankDirectory;
                else
                    return null;
            }
            else {
                return bankDirectory;
            }
        }
        else {
            // Unmounted storage shows a long toast on the application's last activity and returns
            // null.
            UToast.makeText(LEIApplication.getInstance().getLastActivity(), R.string.toast_please_check_if_the_SD_card_is_inserted,
                            Toast.LENGTH_LONG).show();
            return null;
        }
    }

    /**
     * 获取包信息
     * 
     * @return PackageInfo
     */
    public static PackageInfo getPackageInfo() {
        PackageManager packageManager = LEIApplication.getInstance().getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(LEIApplication.getInstance().getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo;
    }

    /**
     * Joins both ids into one key, e.g. course "12" and page "3" give "courseID:12;pageID:3".
     */
    public static String getPageErWeiMaKey(String courseID, String pageID) {
        return String.format("courseID:%s;pageID:%s", courseID, pageID);
    }
}
