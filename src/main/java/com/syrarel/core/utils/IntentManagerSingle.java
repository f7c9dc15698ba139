package com.syrarel.core.utils;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** The intents whose work is under way, added when the work starts and removed when it ends. */
public class IntentManagerSingle {

    private static IntentManagerSingle sInstance;
    private final List<Intent> mIntents = new ArrayList<Intent>();

    public static synchronized IntentManagerSingle intentManagerSingle() {
        if (sInstance == null) {
            sInstance = new IntentManagerSingle();
        }
        return sInstance;
    }

    public synchronized void addIntent(Intent intent) {
        mIntents.add(intent);
    }

    public synchronized void removeIntent(Intent intent) {
        mIntents.remove(intent);
    }
}
