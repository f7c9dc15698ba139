package com.syrarel.umooctea.mycourses.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.mivatro.services.core.Session;
import com.syrarel.table.Classes;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooctea.mycourses.loader.UClassLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.afinal.simplecache.ACache;

@SuppressLint("SimpleDateFormat")
public class ClassManagerTea {

	private ArrayList<Classes> mYearClasses;

	private Context mContext;

	private UClassLoader mCourseLoader;

	private ClassManagerCallback mClassManagerCallback;

	private HashMap<String, HashMap<String, Object>> mCourseClassesConfig;

	/**
	 * For example, String.format(YEAR_CLASS_COURSE_FORMAT, "a", 12) gives "a;12".
	 */
	public final static String YEAR_CLASS_COURSE_FORMAT = "%s;%d";

	private HashMap<String, HashMap<String, Integer>> mYearClassCourseMap = new HashMap<String, HashMap<String, Integer>>();

	@SuppressWarnings("unchecked")
	public HashMap<String, HashMap<String, Integer>> getYearClassCourseMap() {
		// Replaces the in-memory map with the cached copy. If nothing is cached, an empty map is
		// used.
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

	/**
	 * Writes the whole map to disk on every put. Entries already on disk are only included if
	 * getYearClassCourseMap was called first.
	 */
	public void putYearClassCourseValue(String yearClass,
			HashMap<String, Integer> yearClassCourseMap) {
		mYearClassCourseMap.put(yearClass, yearClassCourseMap);
		saveYearClassCourseMapToDisk();
	}

	public ArrayList<Classes> getClasses() {
		// Null until requestProgress has run.
		return mYearClasses;
	}

	public ClassManagerTea(Context context) {
		// Holds the application context, so an Activity is not kept alive by this manager.
		mContext = context.getApplicationContext();
	}

	// Reports the locally stored classes first, then refreshes them from the server.
	public void requestProgress(ClassManagerCallback callback) {
		mClassManagerCallback = callback;
		mCourseLoader = new UClassLoader(mContext);
		mYearClasses = mCourseLoader.queryClassList();
		// The callback must not be null. It can fire twice: once with the stored classes, then
		// with the refresh result or a failure.
		mClassManagerCallback.onCourseProgressRequestSucceed(mYearClasses);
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
						// Both timestamp outcomes go on to the class request.
						mCourseLoader.requestProgress();
					}

					@Override
					public void onCoursesProgressTimestampRequestFail(String message) {
						mCourseLoader.requestProgress();
					}

					@Override
					public void onCoursesProgressRequestSucceed(ArrayList<Classes> courses) {
						mYearClasses = courses;
						// Dropped once finished, so destroy does not cancel a completed loader.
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
		mCourseLoader.requestProgress();
	}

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

	public void destroy() {
		if (mCourseLoader != null) {
			mCourseLoader.cancel();
			mCourseLoader = null;
		}
	}



}
