package com.syrarel.umooc.manager;

import java.util.HashMap;

/**
 * Lesson downloads in progress (LessonManager), keyed by "courseId-lessonId". At most three run
 * at once; a manager leaves the pool when its lesson is done, failed or cancelled.
 */
public class LessonManagerPool {
	private static final int MAX_DOWNLOADS = 3;
	private HashMap<String, LessonManager> mLessonManagersMap = new HashMap<String, LessonManager>();

	public boolean canAddDownload() {
		return mLessonManagersMap.size() < MAX_DOWNLOADS;
	}

	public boolean hasLessonManager(String key) {
		return mLessonManagersMap.containsKey(key);
	}

	public LessonManager getLessonManager(String key) {
		return mLessonManagersMap.get(key);
	}

	public void addLessonManager(LessonManager lessonManager) {
		mLessonManagersMap.put(lessonManager.getKey(), lessonManager);
	}

	public void removeLessonManager(String key) {
		mLessonManagersMap.remove(key);
	}
}
