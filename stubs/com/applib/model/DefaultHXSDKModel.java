// Stand-in for the Easemob UI helper library (com.applib, not served): the new-message
// notification switches, kept in SharedPreferences. Each is on until the user turns it off.
package com.applib.model;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultHXSDKModel {
    private static final String PREFS = "hx_sdk_settings";
    private static final String KEY_NOTIFICATION = "setting_msg_notification";
    private static final String KEY_SOUND = "setting_msg_sound";
    private static final String KEY_VIBRATE = "setting_msg_vibrate";

    private static DefaultHXSDKModel single;

    private final SharedPreferences prefs;

    private DefaultHXSDKModel(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized DefaultHXSDKModel getSingle(Context context) {
        if (single == null) {
            single = new DefaultHXSDKModel(context);
        }
        return single;
    }

    public boolean getSettingMsgNotification() {
        return prefs.getBoolean(KEY_NOTIFICATION, true);
    }

    public void setSettingMsgNotification(boolean on) {
        prefs.edit().putBoolean(KEY_NOTIFICATION, on).apply();
    }

    public boolean getSettingMsgSound() {
        return prefs.getBoolean(KEY_SOUND, true);
    }

    public void setSettingMsgSound(boolean on) {
        prefs.edit().putBoolean(KEY_SOUND, on).apply();
    }

    public boolean getSettingMsgVibrate() {
        return prefs.getBoolean(KEY_VIBRATE, true);
    }

    public void setSettingMsgVibrate(boolean on) {
        prefs.edit().putBoolean(KEY_VIBRATE, on).apply();
    }
}
