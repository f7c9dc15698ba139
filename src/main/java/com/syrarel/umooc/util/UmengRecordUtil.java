/*
 * Sends event records to AppService. Each failure method fills the shared static content map with
 * an error text and an action name. startRecord then packs that map into an Intent with the action
 * ACTION_MobclickAgent and starts the service from the application's last activity. The map is
 * cleared after each send; if no activity is available, startRecord returns early and the entries
 * stay for the next call. getInstance creates its single instance lazily, without locking.
 */
package com.syrarel.umooc.util;

import android.app.Activity;
import android.content.Intent;

import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.service.AppService;

import java.util.HashMap;

public class UmengRecordUtil {
	private static UmengRecordUtil umengRecordUtil;
	private Intent intent;

	private Activity mActivity;
	private String ACTION_KEY = "action";
	/**
	 * Static, so every caller writes into the same map; each failure method overwrites the error
	 * and action keys before sending.
	 */
	private static HashMap<String, String> content = new HashMap<String, String>();

	public static UmengRecordUtil getInstance() {
		if (umengRecordUtil == null) {
			umengRecordUtil = new UmengRecordUtil();
		}

		return umengRecordUtil;
	}

	public void loginfail(String id, String error) {
		// Produces text such as userID=42；errmsg=timeout; note the full-width separator in this
		// one format.
		String errorContent = String.format("userID=%s；errmsg=%s", id, error);
		content.put("error", errorContent);
		content.put(ACTION_KEY, "LOGIN_FAIL");
		startRecord(null);
	}

	public void downloadCourseFail(String id, String error, String courseName) {
		String errorContent = String.format(
				"userID=%s;errmsg=%s;courseName;=%s", id, error, courseName);
		content.put("error", errorContent);
		content.put(ACTION_KEY, "DOWNLOAD_COURSE_FAIL");
		startRecord(null);
	}

	public void attendanceFail(String error) {
		content.put("error", error);
		content.put(ACTION_KEY, "ATTENDANCE_FAIL");
		startRecord(null);
	}

	public void scanCodeSuccess(String code, String tabName, String userId) {
	}

	/**
	 * A null op sends the whole map under the extra "map"; otherwise only op is sent under
	 * "action", and the map is still cleared afterwards.
	 */
	public void startRecord(String op) {
		mActivity = LEIApplication.getInstance().getLastActivity();
		if (mActivity == null)
			return;
		// The service is started through the last activity, so recording needs at least one
		// activity known to the application.
		intent = new Intent(mActivity, AppService.class);
		if (op == null)
			intent.putExtra("map", content);
		else
			intent.putExtra(ACTION_KEY, op);
		intent.setAction("ACTION_MobclickAgent");
		mActivity.startService(intent);
		content.clear();
	}
}
