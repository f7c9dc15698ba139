/*
 * On the system shutdown broadcast, logs a shutting-down message and starts a thread that logs out
 * through the manager factory; other actions get only the factory check.
 */
package com.syrarel.umooc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.util.LogUtil;

public class DeviceStatusReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ManagerFactory.checkManagerFactory(context);
		if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
		
			LogUtil.err("关机中...");
			
			// The thread is not awaited, so onReceive returns at once and the logout may not
			// finish before power-off.
			new Thread() {

				@Override
				public void run() {					
					ManagerFactory.managerFactory().performLogout();										
				}
			}.start();
		}
		
	}
	

}
