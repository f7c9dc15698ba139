// Stand-in for the speech scoring SDK (not served): engine start-up events.
package com.jifeng.speech_auto_score;

public interface ISpeechInitListener {
    void onInitStart();

    void onInitSucceed();

    void onInitFailed();
}
