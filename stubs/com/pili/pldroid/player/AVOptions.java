// Stand-in for PLDroidPlayer's AVOptions (native player, not served): keeps the integer options the
// callers set; PLMediaPlayer reads "timeout". Runs on plain Java.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
    private final Map<String, Integer> mIntegers = new HashMap<>();

    public void setInteger(String key, int value) {
        mIntegers.put(key, value);
    }

    int getInteger(String key, int defaultValue) {
        Integer value = mIntegers.get(key);
        return value != null ? value : defaultValue;
    }
}
