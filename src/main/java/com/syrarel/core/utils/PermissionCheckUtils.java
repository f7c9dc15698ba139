package com.syrarel.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.syrarel.common.utils.RecordAudioPermissionDetect;
import com.syrarel.umooc.LEIApplication;

public class PermissionCheckUtils {

    /** The microphone check that record started last. */
    public static RecordAudioPermissionDetect recordAudioPermissionDetect;

    /** True when the external storage is mounted and the app may write to it. */
    public static boolean storageValid() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && ContextCompat.checkSelfPermission(LEIApplication.getInstance(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the camera can be opened now. */
    public static boolean cameraIsCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            return camera != null;
        } catch (RuntimeException e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /** Checks that the microphone records; the answer goes to the listener on the main thread. */
    public static void record(Context context, RecordAudioPermissionDetect.OnPermitRecordListener listener) {
        recordAudioPermissionDetect = new RecordAudioPermissionDetect(context, listener);
        recordAudioPermissionDetect.startCheckRecordPermission();
    }
}
