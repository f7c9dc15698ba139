/*
 * startCheckRecordPermission runs canRecord on a new thread and posts the result to the main
 * looper, where it is stored in mIsPermissionPermit and, unless stopCheck ran since the start,
 * passed to the listener. canRecord opens a 16 kHz mono 16-bit recorder, starts it and counts the
 * microphone as working only if one read returns bytes; each failed step gives false.
 * showMissingPermissionDialog stands apart and only leads the user to this app's system settings
 * page.
 */
package com.syrarel.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.syrarel.umooc.R;

/**
 * Finds out whether the microphone really records (a granted permission can still give silence on
 * some devices): a short AudioRecord read on a worker thread, answered to the listener on the
 * main thread.
 */
public class RecordAudioPermissionDetect {

    /**
     * Used for both the minimum buffer size and the recorder, so the buffer fits the format it is
     * opened with.
     */
    private static final int SAMPLE_RATE = 16000;

    private final OnPermitRecordListener mListener;
    /**
     * Bound to the main looper, so the field and the listener are touched on the UI thread
     * whichever thread ran the check.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so a stop made on one thread is seen when the posted answer runs.
     */
    private volatile boolean mStopped;
    public boolean mIsPermissionPermit;

    public interface OnPermitRecordListener {
        void isPermit(boolean isPermit);
    }

    public RecordAudioPermissionDetect(Context context, OnPermitRecordListener listener) {
        mListener = listener;
    }

    public void startCheckRecordPermission() {
        // Reset on each start, so a stop from an earlier check does not silence this one; two
        // overlapping checks share the flag and both answer.
        mStopped = false;
        new Thread() {
            @Override
            public void run() {
                final boolean permit = canRecord();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stored even after stopCheck, so the field holds the latest outcome
                        // though the listener is not called.
                        mIsPermissionPermit = permit;
                        if (!mStopped && mListener != null) {
                            mListener.isPermit(permit);
                        }
                    }
                });
            }
        }.start();
    }

    /** No answer is given for a check that is still running. */
    public void stopCheck() {
        mStopped = true;
    }

    private static boolean canRecord() {
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code when the format is not supported, so any
        // non-positive size means no recording.
        if (size <= 0) {
            return false;
        }
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            // Construction can return without throwing yet leave the recorder uninitialised, as
            // when the microphone is denied or in use.
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                return false;
            }
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }
            byte[] buffer = new byte[size];
            // read returns the count of bytes read or a negative error code; only a positive count
            // means audio arrived.
            return record.read(buffer, 0, buffer.length) > 0;
        } catch (RuntimeException e) {
            return false;
        } finally {
            // Runs after any return above; stop throws IllegalStateException when recording never
            // started, and release runs in every case so the microphone is freed.
            if (record != null) {
                try {
                    record.stop();
                } catch (IllegalStateException e) {
                    // never started
                }
                record.release();
            }
        }
    }

    /** Explains the missing permission, with a button to the app's settings page. */
    public void showMissingPermissionDialog(final Activity activity, int message) {
        // A dialog needs a live window, so nothing is shown for a missing or closing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package-scheme URI with this app's package name selects its own
                        // details page.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
