// Stand-in for the speech scoring SDK (com.jifeng.speech_auto_score, not served): the scoring
// engine is not here, so init reports onInitFailed and a recording reports onFailed, both posted on
// the main looper; nothing is ever recording.
package com.jifeng.speech_auto_score;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class SpeechMain {
    private static final int ERROR_NO_ENGINE = -1;
    private static final SpeechMain instance = new SpeechMain();

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static SpeechMain instance() {
        return instance;
    }

    public void init(Activity activity, boolean online, final ISpeechInitListener listener) {
        listener.onInitStart();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInitFailed();
            }
        });
    }

    public boolean isRecording() {
        return false;
    }

    public void startRecord(String content, SpeechType type, final ISpeechListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(ERROR_NO_ENGINE, "speech scoring engine not available");
            }
        });
    }

    public void stopRecord() {
    }

    public enum SpeechType {
        WORD, SENT, PRED, EXAM
    }
}
