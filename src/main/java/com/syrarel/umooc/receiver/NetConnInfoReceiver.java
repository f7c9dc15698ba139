/*
 * Handles connectivity-change broadcasts: it stores the delivered NetworkInfo in the shared
 * TskApplication.mNetworkInfo field, then rebroadcasts an app-specific connected or disconnected
 * intent so other components can react without reading connectivity details.
 */
package com.syrarel.umooc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syrarel.umooc.TskApplication;
import com.syrarel.umooc.util.LogUtil;

public class NetConnInfoReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();   
		if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){ 
			// The info comes from the broadcast extra rather than a new ConnectivityManager query,
			// so the stored value describes the network this event is about.
			NetworkInfo info = (NetworkInfo)intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			TskApplication.mNetworkInfo = info;
			String name = info.getTypeName();   
			String subname = info.getExtraInfo();   
			if(info.isConnected()){// Network was connected! 
				// Sent before the type checks, so listeners get the connected notice whatever the
				// connection type.
				context.sendBroadcast(new Intent("com.syrarel.intent.network.connected"));
				if(info.getType() == ConnectivityManager.TYPE_MOBILE){
					
				}else if(info.getType() == ConnectivityManager.TYPE_WIFI){
					
				}
				else if(info.getType() == ConnectivityManager.TYPE_BLUETOOTH){
					
				}
				else if(info.getType() == ConnectivityManager.TYPE_WIMAX){
					
				}else if(info.getType() == ConnectivityManager.TYPE_ETHERNET){
					
				}else{	
					LogUtil.err("其他连接...");
				}
			}else{//Network was disconnected! 
				context.sendBroadcast(new Intent("com.syrarel.intent.network.disconnected"));
			}
		} 
	}
}
