package com.syrarel.umooc.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrarel.umooc.util.LogUtil;

import java.io.Serializable;

/**
 * Receives the user's operation records, sent as broadcasts to this class: the action is the
 * operation type ("1" sign-in, "17" course comment, ...) and the extra "map" holds its details.
 * They are written to the app log.
 */
public class LogService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Serializable details = intent.getSerializableExtra("map");
        LogUtil.debug("operation " + intent.getAction() + (details == null ? "" : ": " + details));
    }
}
