package com.syrarel.umooc.util;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {

    /** Free bytes of the external storage, or -1 when it is not mounted. */
    public static long getAvailableExternalMemorySize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return -1;
        }
        return available(Environment.getExternalStorageDirectory().getPath());
    }

    /** Free bytes of the internal data partition, or -1 when it can't be read. */
    public static long getAvailableInternalMemorySize() {
        return available(Environment.getDataDirectory().getPath());
    }

    private static long available(String path) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }
}
