/*
 * Runs RecordManager.update once per received intent on the IntentService worker thread, logging
 * before and after so the log shows whether it returned.
 */
package com.syrarel.umooc.service;

import android.app.IntentService;
import android.content.Intent;

import com.syrarel.umooc.manager.RecordManager;
import com.syrarel.umooc.util.LogUtil;

public class RecordService extends IntentService {

	public RecordService() {
		super("RecordService");
	}

	public RecordService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		LogUtil.err("before update");
		RecordManager.update();

		LogUtil.err("after update");
	}

}
