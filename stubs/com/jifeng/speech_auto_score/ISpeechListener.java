// Stand-in for the speech scoring SDK (not served): recording and scoring events.
package com.jifeng.speech_auto_score;

import com.jifeng.speech_auto_score.model.SpeechDetail;

public interface ISpeechListener {
    void onBegin();

    void onVolumn(float volumn);

    void onResult(SpeechDetail speechDetail);

    void onEnd();

    void onFailed(int code, String message);

    void onResponse(boolean isSucceed, String result);
}
