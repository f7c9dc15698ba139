/*
 * Reacts to connectivity-change broadcasts. It tells NetworkEvent listeners about every change,
 * and when the reported network is connected it broadcasts "sync_studyrecord_action" so that study
 * records get synced. A connected network whose type is none of mobile, Wi-Fi, Bluetooth, WiMAX or
 * Ethernet is also logged.
 */
package com.syrarel.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syrarel.core.event.NetworkEvent;
import com.syrarel.umooc.util.LogUtil;

/**
 * 网络改变广播接收器
 */
public class NetConnInfoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.err("networking..................");
        // 如果网络发生改变
        if (intent.getAction().equals(
                "android.net.conn.CONNECTIVITY_CHANGE")) {
            // The NetworkInfo comes from the broadcast's "networkInfo" extra, not from a
            // ConnectivityManager query, so it describes the network that changed.
            NetworkInfo networkInfo = intent
                    .getParcelableExtra("networkInfo");
            // Listeners are notified before the connected check, so they hear of disconnections as
            // well as connections.
            NetworkEvent.networkEvent().onChange();
            networkInfo.getTypeName();
            networkInfo.getExtraInfo();
            // The sync broadcast goes out on each connect event, so reconnecting several times
            // triggers several syncs.
            if (networkInfo.isConnected()) {
                // 同步数据广播
                context.sendBroadcast(new Intent(
                        "sync_studyrecord_action"));
                // This only logs; all five listed types skip it, and it has no effect on the sync
                // broadcast sent above.
                if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE
                        && networkInfo.getType() != ConnectivityManager.TYPE_WIFI
                        && networkInfo.getType() != ConnectivityManager.TYPE_BLUETOOTH
                        && networkInfo.getType() != ConnectivityManager.TYPE_WIMAX
                        && networkInfo.getType() != ConnectivityManager.TYPE_ETHERNET) {
                    LogUtil.err("其他连接...");
                }
            }
        }
    }


}
