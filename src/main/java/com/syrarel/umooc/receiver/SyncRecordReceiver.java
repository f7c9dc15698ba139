/*
 * Turns a sync result broadcast with "success" true into a store-course update broadcast; a
 * missing extra counts as false and sends nothing.
 */
package com.syrarel.umooc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SyncRecordReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean success = intent.getBooleanExtra("success", false);
        if(success) {
            context.sendBroadcast(new Intent("com.syrarel.umooc.action.mystorecourseupdate"));
        }
    }
}
