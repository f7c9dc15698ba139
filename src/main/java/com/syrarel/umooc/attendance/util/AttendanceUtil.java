/*
 * Keeps one attendance record per class in the "attendance" shared preferences, keyed by the class
 * ID as a string and stored as a JSON object with state, createDate, time, id and status. set
 * writes the record, get and getNoSendBroadcast read it back and return it only while
 * validAttendance still accepts it, and remove deletes it. get and remove also broadcast
 * ACTION_CLASS with the class ID when they drop a record, so listeners can refresh.
 * getNoSendBroadcast leaves an expired record in place and stays silent.
 */
package com.syrarel.umooc.attendance.util;

import android.content.Intent;

import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.attendance.model.Attendance;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.StringUtil;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceUtil {

	/**
	 * Returns null for a missing or unparsable entry. An entry that parses but fails
	 * validAttendance is deleted and announced before null is returned. The class ID is only the
	 * storage key, so the returned object's classID is not filled in here.
	 */
	public static Attendance get(int classID) {
		String attendanceJsonStr = LEIApplication.getInstance()
				.getSharePref("attendance").getString("" + classID, "");
		if (StringUtil.valid(attendanceJsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(attendanceJsonStr);
				Attendance attendance = new Attendance();
				attendance.setState(JsonUtil.getInt(jsonObject, "state"));
				attendance
						.setCreateDate(JsonUtil.getLong(jsonObject, "createDate"));
				attendance.setTime(JsonUtil.getInt(jsonObject, "time"));
				attendance.setId(JsonUtil.getInt(jsonObject, "id"));
				attendance.setStatus(JsonUtil.getInt(jsonObject, "status"));
				if (validAttendance(attendance)) {
					return attendance;
				} else {
					LEIApplication.getInstance().getSharePref("attendance").edit()
							.remove("" + classID).commit();
					LEIApplication.getInstance().sendBroadcast(
							new Intent("ACTION_CLASS").putExtra("classID", classID));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Parses the same way as get, but an expired entry is neither removed nor broadcast, so
	 * calling it never wakes ACTION_CLASS listeners.
	 */
	public static Attendance getNoSendBroadcast(int classID) {
		String attendanceJsonStr = LEIApplication.getInstance()
				.getSharePref("attendance").getString("" + classID, "");
		if (StringUtil.valid(attendanceJsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(attendanceJsonStr);
				Attendance attendance = new Attendance();
				attendance.setState(JsonUtil.getInt(jsonObject, "state"));
				attendance
						.setCreateDate(JsonUtil.getLong(jsonObject, "createDate"));
				attendance.setTime(JsonUtil.getInt(jsonObject, "time"));
				attendance.setId(JsonUtil.getInt(jsonObject, "id"));
				attendance.setStatus(JsonUtil.getInt(jsonObject, "status"));
				if (validAttendance(attendance)) {
					return attendance;
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static void set(Attendance attendance) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("time", attendance.getTime());
			jsonObject.put("createDate", attendance.getCreateDate());
			jsonObject.put("state", attendance.getState());
			jsonObject.put("id", attendance.getId());
			jsonObject.put("status", attendance.getStatus());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// commit writes synchronously, and because the key is the class ID, a later set for the
		// same class replaces the earlier record.
		LEIApplication.getInstance().getSharePref("attendance").edit()
				.putString("" + attendance.getClassID(), jsonObject.toString())
				.commit();
	}

	public static void remove(Attendance attendance) {
		LEIApplication.getInstance().getSharePref("attendance").edit()
				.remove("" + attendance.getClassID()).commit();
		LEIApplication.getInstance().sendBroadcast(
				new Intent("ACTION_CLASS").putExtra("classID", attendance.getClassID()));
	}

	/**
	 * time is a length in minutes counted from createDate in epoch milliseconds. With time 5 the
	 * window is 300000 ms, so a record created 240000 ms ago passes and one created 300000 ms ago
	 * fails. Status must also be 0 and state 1, and a null record fails.
	 */
	public static boolean validAttendance(Attendance attendance) {
		return attendance != null
				&& Calendar.getInstance().getTimeInMillis()
						- attendance.getCreateDate() < attendance.getTime()
						* 60 * 1000 && attendance.getStatus() == 0
				&& attendance.getState() == 1;
	}
}
