/*
 * Reads and writes boolean flags in one private preference file chosen by name.
 */
package com.syrarel.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** One named preference file of the app. */
public class PrefManager {

    private final SharedPreferences mPreferences;

    public PrefManager(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * defaultValue comes back when the key was never put.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void put(String key, boolean value) {
        // commit writes the file before returning, on the calling thread.
        mPreferences.edit().putBoolean(key, value).commit();
    }
}
