/*
 * Fetches the logged-in teacher's class list from the backend, stores each class and a membership
 * row for the current user in a per-account xUtils SQLite database, and then reports the stored
 * list through ClassLoaderCallback. The request-mode field is set by requestProgress or
 * requestProgressTimestamp. It decides how handleResponse parses a body and which callback
 * handleSucceed and handleFail fire. Both of those do nothing when no callback has been set. The
 * success callback receives the list read back from the database, ordered by year, not the list
 * just parsed.
 */
package com.syrarel.umooctea.mycourses.loader;

import android.content.Context;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.core.Session;
import com.syrarel.table.ClassUser;
import com.syrarel.table.Classes;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.loader.BaseLoader;
import com.syrarel.umooc.util.JsonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UClassLoader extends BaseLoader {

	/**
	 * The two mode values stored in mCourseLoaderRequestType; they are compared by identity in
	 * handleResponse, handleSucceed and handleFail.
	 */
	private final static int COURSE_LOADER_REQUEST_PROGRESS_TYPE_TIMESTAMP_REQUEST = 3;
	private final static int COURSE_LOADER_REQUEST_PROGRESS_TYPE_COURSES_REQUEST = 4;

	private final static String COURSE_TIMESTAMP_REQUEST_FORMAT = "%s/courses/getTimeStamp?userID=%s&classID=0";

	public ArrayList<StoreCourse> mMyStoreCourses;

	public String mUserId;

	private StoreCourse mStoreCourse;

	/**
	 * Set by whichever request method ran last. With a mode other than the two constants,
	 * handleResponse parses nothing and returns true, and handleSucceed and handleFail fire no
	 * callback.
	 */
	private int mCourseLoaderRequestType;

	private ClassLoaderCallback mCourseLoaderCallback;

	private HashMap<String, HashMap<String, Object>> mCourseClassesConfig;

	public void setClassLoaderCallback(ClassLoaderCallback callback) {
		mCourseLoaderCallback = callback;
	}

	public interface ClassLoaderCallback {
		public void onCoursesProgressRequestSucceed(ArrayList<Classes> courses);

		public void onCoursesProgressRequestFail(String message);

		public void onRequsetCourseClassConfigSuccessed(
				HashMap<String, HashMap<String, Object>> classesConfig);

		public void onRequsetCourseClassConfigFailed();

		public void onCoursesProgressTimestampRequestSucceed(String timestamp);

		public void onCoursesProgressTimestampRequestFail(String message);

		public void onPostScoreLineConfigSuccessed();

		public void onPostScoreLineConfigFailed();
	}

	private String mTimestamp;

	public UClassLoader(Context context) {
		super(context);
		// The database name is the login name plus "_db", so each account gets its own store;
		// construction needs a logged-in Session account. A table-creation failure is only
		// printed, and later queries then fail inside their own try blocks.
		dbUtils = DbUtils.create(context, Session.session().getAccount().getLoginName() + "_db");
		try {
			dbUtils.createTableIfNotExist(Classes.class);
			dbUtils.createTableIfNotExist(ClassUser.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void requestProgress() {
		mCourseLoaderRequestType = COURSE_LOADER_REQUEST_PROGRESS_TYPE_COURSES_REQUEST;
		String userId = Session.session().getAccount().getUserID() + "";
		String url = BACKEND_SERVICE_HOST + "/class/classDetailList?userID=" + userId;
		// Drops any pending call for the same URL before issuing a new one, so repeated refreshes
		// don't stack.
		HttpUtils.cancelRequestCall(url);
		RequestCall requestCall = HttpUtils.getCall(url);
		// On success, handleResponse parses and stores the body. A false result, or an IOException
		// while reading the data, goes to handleFail instead.
		requestCall.syncExecute(new RequestCall.RequestCallback() {
			@Override
			public void onFailed(RequestException e) {
				handleFail();
			}

			@Override
			public void onSuccessed(RequestCall.ResponseResult responseResult) {
				try {
					if (handleResponse(responseResult.getData())) {
						handleSucceed();
					} else {
						handleFail();
					}
				} catch (IOException e) {
					e.printStackTrace();
					handleFail();
				}
			}
		});
	}

	// Only sets the URL; no request is sent and success is reported right away.
	public void requestProgressTimestamp() {
		mTimestamp = null;
		mCourseLoaderRequestType = COURSE_LOADER_REQUEST_PROGRESS_TYPE_TIMESTAMP_REQUEST;
		setUrl(String.format(COURSE_TIMESTAMP_REQUEST_FORMAT, BACKEND_SERVICE_HOST, getUserID()));
		handleSucceed();
	}

	private String getUserID() {
		return Session.session().getAccount().getUserID() + "";
	}

	@Override
	public boolean handleResponse(String response) {
		try {
			// JSONObject.get throws when "timestamp" is missing; the catch below turns that into a
			// false result.
			if (mCourseLoaderRequestType == COURSE_LOADER_REQUEST_PROGRESS_TYPE_TIMESTAMP_REQUEST) {
				JSONObject json = new JSONObject(response);
				Object timeStamp = json.get("timestamp");
				if (timeStamp != null) {
					mTimestamp = timeStamp.toString();
				}
			} else if (mCourseLoaderRequestType == COURSE_LOADER_REQUEST_PROGRESS_TYPE_COURSES_REQUEST) {
				JSONArray array = new JSONArray(response);
				// Every stored class is cleared before inserting, so classes absent from the
				// response disappear locally. If parsing throws midway, the table keeps only the
				// classes saved before the failure, and false is returned.
				dbUtils.deleteAll(Classes.class);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					// Entries with no "classes" key or a null one are skipped; for example
					// [{"classes":null},{"classes":[{...}]}] stores one class.
					if (object.has("classes") && !object.isNull("classes")) {
						JSONArray classJAr = object.getJSONArray("classes");
						ArrayList<Classes> tmp = new ArrayList<Classes>();
						for (int j = 0; j < classJAr.length(); j++) {
							Classes c = new Classes();
							JSONObject classObject = classJAr.getJSONObject(j);
							c.setClassID(JsonUtil.getInt(classObject, "classID"));
							c.setGroupsNum(JsonUtil.getInt(classObject, "groupsNum"));
							c.setClassName(JsonUtil.getString(classObject, "classname"));
							c.setCode(JsonUtil.getString(classObject, "code"));
							c.setLife(JsonUtil.getInt(classObject, "life"));
							c.setYear(JsonUtil.getString(classObject, "year"));
							c.setCreateDate(JsonUtil.getLong(classObject, "createDate"));
							c.setGroupID(JsonUtil.getString(classObject, "groupID"));
							c.setRePractice(JsonUtil.getString(classObject, "rePractice"));
							c.setShowAnswer(JsonUtil.getString(classObject, "showAnswer"));
							c.setStudents(JsonUtil.getInt(classObject, "students"));
							c.setApplycount(JsonUtil.getInt(classObject, "applycount"));
							// The integer is stored as text, so a value of 1 becomes "1".
							c.setJoinClassApproval(JsonUtil.getInt(classObject, "joinClassApproval") + "");
							c.setExitClassApproval(JsonUtil.getInt(classObject, "exitClassApproval"));
							c.setUserID(JsonUtil.getInt(classObject, "userID"));
							c.setActivityid(JsonUtil.getInt(classObject, "activityid"));
							c.setCoursesID(JsonUtil.getString(classObject, "coursesID"));
							c.setTitle(JsonUtil.getString(classObject, "title"));
							// The teacher name comes from the session user, not from the response.
							c.setTeaname(Session.session().getAccount().getUser().getName());
							tmp.add(c);

							// Each class is written as soon as it is parsed, before the next one
							// is read.
							saveClass(c);
						}
						Collections.sort(tmp, new Comparator<Classes>() {
							@Override
							public int compare(Classes lhs, Classes rhs) {
								return lhs.getClassID() - rhs.getClassID();
							}
						});
					}
				}
			}
			// Reached for any mode once parsing completes. An empty array still returns true and
			// leaves the class table empty.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private DbUtils dbUtils;

	/**
	 * Also writes a ClassUser row linking the class to the current user and role. A DbException on
	 * the class row is only printed, and the membership row is still written.
	 */
	private void saveClass(Classes c) {
		try {
			saveOrUpdateClassToDB(c);
		} catch (DbException e) {
			e.printStackTrace();
		}
		ClassUser user = new ClassUser();
		user.setClassID(c.getClassID());
		user.setUserType(Session.session().getAccount().getUser().getRole());
		user.setUserID(Session.session().getAccount().getUserID());
		try {
			saveOrUpdateClassUserToDB(user);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void saveOrUpdateClassToDB(Classes c) throws DbException {
		dbUtils.saveOrUpdate(c);
	}

	/**
	 * The true flag asks xUtils to sort the year column in descending order. A DbException yields
	 * an empty list, never null.
	 */
	public ArrayList<Classes> queryClassList() {
		ArrayList<Classes> classes = new ArrayList<Classes>();
		try {
			classes.addAll(dbUtils.findAll(Selector.from(Classes.class).orderBy(
					"year", true)));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return classes;
	}
	
	
	/**
	 * Matches on classID, userID and userType together. A match updates only the "status" column
	 * of the matching rows; otherwise a new row is inserted, so repeated refreshes don't duplicate
	 * membership.
	 */
	private void saveOrUpdateClassUserToDB(ClassUser c) throws DbException {
		ClassUser classUser = dbUtils.findFirst(Selector
				.from(ClassUser.class)
				.where("classID", "=", c.getClassID())
				.and("userID", "=", c.getUserID())
				.and("userType","=",c.getUserType()));
		if (classUser != null) {
			dbUtils.update(
					c,
					WhereBuilder.b("classID","=",c.getClassID())
					.and("userID","=",c.getUserID())
					.and("userType", "=", c.getUserType()),
					"status");
		} else {
			dbUtils.save(c);
		}
	}

	@Override
	public void handleSucceed() {
		if (mCourseLoaderCallback != null) {
			if (mCourseLoaderRequestType == COURSE_LOADER_REQUEST_PROGRESS_TYPE_TIMESTAMP_REQUEST) {
				mCourseLoaderCallback
						.onCoursesProgressTimestampRequestSucceed(mTimestamp);
			} else if (mCourseLoaderRequestType == COURSE_LOADER_REQUEST_PROGRESS_TYPE_COURSES_REQUEST) {
				// Reports what the database holds after the refresh, read back through
				// queryClassList.
				mCourseLoaderCallback.onCoursesProgressRequestSucceed(queryClassList());
			}
		}
	}

	@Override
	public void handleFail() {
		if (mCourseLoaderCallback != null) {
			if (mCourseLoaderRequestType == COURSE_LOADER_REQUEST_PROGRESS_TYPE_TIMESTAMP_REQUEST) {
				// Failures of either mode carry a null message.
				mCourseLoaderCallback
						.onCoursesProgressTimestampRequestFail(null);
			} else if (mCourseLoaderRequestType == COURSE_LOADER_REQUEST_PROGRESS_TYPE_COURSES_REQUEST) {
				mCourseLoaderCallback.onCoursesProgressRequestFail(null);
			}
		}
	}

	@Override
	public void handleDestroy() {
		mTimestamp = null;
	}
	@Override
	public void handleCancel() {
	}

}
