/*
 * Sends an in-process local broadcast with a "userdata" string extra. Delivery is synchronous, so
 * registered receivers run before the method returns.
 */
package com.syrarel.cordova;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class BroadcastUtils {

    public static void sendBroadcastToH5(Context context, String intentAction, String userdata) {
        Intent intent = new Intent(intentAction);
        intent.putExtra("userdata", userdata);
        LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
    }


}
