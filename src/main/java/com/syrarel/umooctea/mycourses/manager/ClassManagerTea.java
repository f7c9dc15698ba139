/*
 * Serves teacher screens with their class list, per-course class configuration and score-line
 * saving. requestProgress creates a UClassLoader, reports the database classes at once, then
 * reports again when the server refresh ends. After that, mCourseLoader is cleared, and destroy
 * cancels the loader only while a refresh is pending. requestCourseClassConfig and
 * saveScoreLineConfig call the backend directly and answer through the ClassManagerCallback passed
 * in. A map keyed by year-class is kept in ACache under "yearclasscourse".
 */
package com.syrarel.umooctea.mycourses.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.JsonRequestParams;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.mivatro.services.core.Session;
import com.syrarel.table.Classes;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.WebURLConstans;
import com.syrarel.umooctea.entity.ClassConfig;
import com.syrarel.umooctea.mycourses.loader.UClassLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.afinal.simplecache.ACache;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class ClassManagerTea {

	private ArrayList<Classes> mYearClasses;

	private Context mContext;

	private UClassLoader mCourseLoader;

	private ClassManagerCallback mClassManagerCallback;

	private HashMap<String, HashMap<String, Object>> mCourseClassesConfig;

	/**
	 * For example, String.format(YEAR_CLASS_COURSE_FORMAT, "2015", 3) gives "2015;3".
	 */
	public final static String YEAR_CLASS_COURSE_FORMAT = "%s;%d";

	/**
	 * Starts empty; getYearClassCourseMap replaces it with what ACache holds.
	 */
	private HashMap<String, HashMap<String, Integer>> mYearClassCourseMap = new HashMap<String, HashMap<String, Integer>>();

	@SuppressWarnings("unchecked")
	public HashMap<String, HashMap<String, Integer>> getYearClassCourseMap() {
		// Reloads from the cache on every call and falls back to an empty map when nothing is
		// stored.
		mYearClassCourseMap = (HashMap<String, HashMap<String, Integer>>) ACache
				.getCache().getAsObject("yearclasscourse");
		if (mYearClassCourseMap == null) {
			mYearClassCourseMap = new HashMap<String, HashMap<String, Integer>>();
		}
		return mYearClassCourseMap;
	}

	public void saveYearClassCourseMapToDisk() {
		ACache.getCache().put("yearclasscourse",
				mYearClassCourseMap);
	}

	public void putYearClassCourseValue(String yearClass,
			HashMap<String, Integer> yearClassCourseMap) {
		// Writes the whole map to disk on every put. Call getYearClassCourseMap first; otherwise
		// the map saved here holds only the entries put since construction and replaces the cached
		// one.
		mYearClassCourseMap.put(yearClass, yearClassCourseMap);
		saveYearClassCourseMapToDisk();
	}

	public ArrayList<Classes> getClasses() {
		// Null until requestProgress has run.
		return mYearClasses;
	}

	public ClassManagerTea(Context context) {
		// Keeps the application context, which outlives any Activity passed in.
		mContext = context.getApplicationContext();
	}

	// Reports the locally stored classes first, then refreshes them from the server.
	public void requestProgress(ClassManagerCallback callback) {
		mClassManagerCallback = callback;
		mCourseLoader = new UClassLoader(mContext);
		mYearClasses = mCourseLoader.queryClassList();
		// The first report is the database contents, possibly empty. A successful refresh then
		// calls onCourseProgressRequestSucceed a second time.
		mClassManagerCallback.onCourseProgressRequestSucceed(mYearClasses);
		// The token is set on the loader before any request goes out.
		mCourseLoader.setToken(Session.session().getAccount().getToken());
		mCourseLoader.setClassLoaderCallback(new UClassLoader.ClassLoaderCallback() {
					@Override
					public void onRequsetCourseClassConfigSuccessed(
							HashMap<String, HashMap<String, Object>> classesConfig) {
					}

					@Override
					public void onRequsetCourseClassConfigFailed() {
					}

					@Override
					public void onCoursesProgressTimestampRequestSucceed(String timestamp) {
						// Either timestamp outcome leads to the full class request.
						mCourseLoader.requestProgress();
					}

					@Override
					public void onCoursesProgressTimestampRequestFail(String message) {
						mCourseLoader.requestProgress();
					}

					@Override
					public void onCoursesProgressRequestSucceed(ArrayList<Classes> courses) {
						mYearClasses = courses;
						// Cleared so that destroy does not cancel a loader that has already
						// finished.
						mCourseLoader = null;
						mClassManagerCallback.onCourseProgressRequestSucceed(mYearClasses);
					}

					@Override
					public void onCoursesProgressRequestFail(String message) {
						mCourseLoader = null;
						mClassManagerCallback.onCourseProgressRequestFail(message);
					}

					@Override
					public void onPostScoreLineConfigSuccessed() {
					}

					@Override
					public void onPostScoreLineConfigFailed() {
					}
				});
		// Starts the class-list request directly rather than going through the timestamp step.
		mCourseLoader.requestProgress();
	}

	/**
	 * Per course id: "level" (Integer, one score line for all classes or one per class) and
	 * "classconfigs" (ArrayList<ClassConfig>). Null until requestCourseClassConfig succeeded.
	 */
	public HashMap<String, HashMap<String, Object>> getClassesConfig() {
		return mCourseClassesConfig;
	}

	/**
	 * GET {host}/class/courseClassConfig?userID= answers [{courseID, level, classconfigs:
	 * [{classID, scoreLine, displayAnswer}]}] for the teacher's courses.
	 */
	public void requestCourseClassConfig(final ClassManagerCallback callback) {
		String url = String.format("%s/class/courseClassConfig?userID=%d", WebURLConstans.BACKEND_SERVICE_HOST,
				Session.session().getAccount().getUserID());
		HttpUtils.getCall(url).syncExecute(new RequestCall.RequestCallback() {
			@Override
			public void onFailed(RequestException e) {
				callback.onRequsetCourseClassConfigFailed();
			}

			@Override
			public void onSuccessed(RequestCall.ResponseResult response) {
				try {
					JSONArray array = new JSONArray(response.getData());
					HashMap<String, HashMap<String, Object>> config = new HashMap<String, HashMap<String, Object>>();
					// Keys are courseID strings. For example,
					// {"courseID":12,"level":1,"classconfigs":[{"classID":5,"scoreLine":60,"displayAnswer":true}]}
					// becomes config["12"] = {level=1, classconfigs=[ClassConfig 5/60/true]}. A
					// repeated courseID replaces the earlier entry.
					for (int i = 0; i < array.length(); i++) {
						JSONObject course = array.getJSONObject(i);
						ArrayList<ClassConfig> classConfigs = new ArrayList<ClassConfig>();
						// A course without "classconfigs" throws JSONException, which fails the
						// whole request and keeps the previous mCourseClassesConfig.
						JSONArray configs = course.getJSONArray("classconfigs");
						for (int j = 0; j < configs.length(); j++) {
							JSONObject c = configs.getJSONObject(j);
							ClassConfig classConfig = new ClassConfig();
							classConfig.setClassID(JsonUtil.getInt(c, "classID"));
							classConfig.setScoreLine(JsonUtil.getInt(c, "scoreLine"));
							classConfig.setDisplayAnswer(JsonUtil.getBoolean(c, "displayAnswer"));
							classConfigs.add(classConfig);
						}
						HashMap<String, Object> courseConfig = new HashMap<String, Object>();
						courseConfig.put("level", JsonUtil.getInt(course, "level"));
						courseConfig.put("classconfigs", classConfigs);
						config.put(JsonUtil.getInt(course, "courseID") + "", courseConfig);
					}
					// Stored only after the whole array has parsed.
					mCourseClassesConfig = config;
					callback.onRequsetCourseClassConfigSuccessed(config);
				} catch (JSONException e) {
					callback.onRequsetCourseClassConfigFailed();
				} catch (IOException e) {
					callback.onRequsetCourseClassConfigFailed();
				}
			}
		});
	}

	/**
	 * POST {host}/class/saveScoreLine with the map (userID, courseID, classID, level, scoreLine,
	 * displayAnswer) as JSON; answers {success}.
	 */
	public void saveScoreLineConfig(HashMap<String, Integer> argMap, final ClassManagerCallback callback) {
		JsonRequestParams params = new JsonRequestParams(String.format("%s/class/saveScoreLine",
				WebURLConstans.BACKEND_SERVICE_HOST));
		try {
			// Each map entry becomes a top-level JSON field of the request body.
			for (Map.Entry<String, Integer> entry : argMap.entrySet()) {
				params.putJsonValue(entry.getKey(), entry.getValue());
			}
		} catch (JSONException e) {
			// If a value cannot be added, failure is reported and nothing is sent.
			callback.onPostScoreLineConfigFailed();
			return;
		}
		HttpUtils.postCall(params).syncExecute(new RequestCall.RequestCallback() {
			@Override
			public void onFailed(RequestException e) {
				callback.onPostScoreLineConfigFailed();
			}

			@Override
			public void onSuccessed(RequestCall.ResponseResult response) {
				try {
					// Failure is reported when "success" reads as false or the body does not parse
					// as a JSON object.
					if (JsonUtil.getBoolean(new JSONObject(response.getData()), "success")) {
						callback.onPostScoreLineConfigSuccessed();
					} else {
						callback.onPostScoreLineConfigFailed();
					}
				} catch (JSONException e) {
					callback.onPostScoreLineConfigFailed();
				} catch (IOException e) {
					callback.onPostScoreLineConfigFailed();
				}
			}
		});
	}

	/**
	 * requestProgress answers through the two course-progress methods, requestCourseClassConfig
	 * through the config pair, and saveScoreLineConfig through the score-line pair.
	 */
	public interface ClassManagerCallback {
		public void onCourseProgressRequestSucceed(
				ArrayList<Classes> yearClasses);

		public void onCourseProgressRequestFail(String message);

		public void onRequsetCourseClassConfigSuccessed(
				HashMap<String, HashMap<String, Object>> classesConfig);

		public void onRequsetCourseClassConfigFailed();

		public void onPostScoreLineConfigSuccessed();

		public void onPostScoreLineConfigFailed();

		public void onCoursesRequestSucceed(ArrayList<StoreCourse> course);

		public void onCoursesRequestFail(String message);
	}

	/**
	 * Stops a pending progress refresh. Because the field is then nulled, a second call does
	 * nothing.
	 */
	public void destroy() {
		if (mCourseLoader != null) {
			mCourseLoader.cancel();
			mCourseLoader = null;
		}
	}



}
