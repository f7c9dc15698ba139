/*
 * Records microphone audio as AMR narrowband into a fresh temp file for each take. It keeps the
 * path and duration of the last take for the caller to read after stopping. Each instance holds at
 * most one MediaRecorder, and that recorder exists only while recording.
 */
package com.mivatro.chatlib.utils;

import android.media.MediaRecorder;

import java.io.File;

/**
 * 录制语音消息（AMR）到临时文件。
 */
public class RecorderUtil {

    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long timeInterval;
    private boolean recording;

    public void startRecording() {
        // Starting again ends any current take first, so only one recorder is open at a time.
        stopRecording();
        File file = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
        if (file == null) {
            return;
        }
        filePath = file.getAbsolutePath();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            // The start time and the recording flag are set only after start succeeds, so a failed
            // setup leaves stopRecording a no-op.
            startTime = System.currentTimeMillis();
            recording = true;
        } catch (Exception e) {
            LoggerUtil.error(e);
            release();
        }
    }

    /**
     * 没有在录音时什么也不做。
     */
    public void stopRecording() {
        if (!recording) {
            return;
        }
        // Duration is truncated to whole seconds, so 2900 ms gives 2. If stop throws, as
        // MediaRecorder does when no valid audio was captured, the duration becomes 0.
        timeInterval = (System.currentTimeMillis() - startTime) / 1000;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            LoggerUtil.error(e);
            timeInterval = 0;
        }
        release();
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 上一次录音的时长（秒）。
     */
    public long getTimeInterval() {
        return timeInterval;
    }

    public String getFilePath() {
        return filePath;
    }
}
