/*
 * Serializable base record that fills in the app version code, version name and creation time when
 * an instance is constructed. extrJsonInfo renders these, together with the phoneName, phoneSDK
 * and phoneVersion values held by AppUtils, into one JSON string.
 */
package com.syrarel.core.model;

import com.syrarel.core.utils.AppUtils;
import com.syrarel.umooc.LEIApplication;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordModel implements Serializable {
	private static final long serialVersionUID = 0L;
	public int appVersion = AppUtils.version(LEIApplication.getInstance());
	public String appVersionName = AppUtils.versionName(LEIApplication.getInstance());
	public long sysTime = System.currentTimeMillis();
	
	
	public String extrJsonInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("appVersion",this.appVersion);
			jsonObject.put("appVersionName", this.appVersionName);
			jsonObject.put("sysTime",this.sysTime);
			jsonObject.put("phoneName", AppUtils.phoneName);
			jsonObject.put("phoneSDK", AppUtils.phoneSDK);
			jsonObject.put("phoneVersion", AppUtils.phoneVersion);
		} catch (JSONException e) {
			e.printStackTrace();
			// If any put fails, returns an empty string rather than partially built JSON.
			return "";
		}
		
		return jsonObject.toString();
	}
}
