package com.syrarel.umooc.course.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivatro.services.resource.CoursePageDownloadModel;
import com.syrarel.umooc.LEIApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Download queue of single page resources (LessonClearManager): one resource downloads at a
 * time, the others wait in the order they were added. Keys are LessonClearManager.getKey. All
 * queued resources belong to one chapter at a time.
 */
public class LessonClearManagerPool {
	private boolean isLoading;
	private int chapterId = 0;
	private DownLoadListener listener;
	private LessonClearManager loadingManager;
	private HashMap<String, LessonClearManager> mLessonPageManagersMap = new HashMap<String, LessonClearManager>();
	private LinkedHashMap<String, CoursePageDownloadModel> mNeedLoadModelsMap = new LinkedHashMap<String, CoursePageDownloadModel>();
	/**
	 * Starts the next waiting resource, then tells the listener.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			startLoading();
			if (listener != null) {
				listener.progressChanged();
			}
		}
	};

	public interface DownLoadListener {
		void progressChanged();
	}

	public void setDownLoadListener(DownLoadListener listener) {
		this.listener = listener;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public HashMap<String, LessonClearManager> getmLessonPageManagersMap() {
		return mLessonPageManagersMap;
	}

	public boolean hasLessonPageManager(CoursePageDownloadModel model) {
		return mLessonPageManagersMap.containsKey(LessonClearManager.getKey(model));
	}

	/**
	 * True when nothing is queued or the queue holds the same chapter.
	 */
	public boolean canLoad(int lessonId) {
		return (mLessonPageManagersMap.isEmpty() && mNeedLoadModelsMap.isEmpty()) || chapterId == lessonId;
	}

	/**
	 * With a manager and an idle pool the download starts now; otherwise the resource waits
	 * (status 4).
	 */
	public void addLessonPageDownload(CoursePageDownloadModel model, LessonClearManager manager) {
		String key = LessonClearManager.getKey(model);
		chapterId = model.lessonId;
		if (manager != null && mLessonPageManagersMap.isEmpty()) {
			loadingManager = manager;
			mLessonPageManagersMap.put(key, manager);
			isLoading = true;
			manager.startDownload();
		} else if (!mNeedLoadModelsMap.containsKey(key)) {
			model.status = 4;
			mNeedLoadModelsMap.put(key, model);
		}
		if (listener != null) {
			listener.progressChanged();
		}
	}

	/**
	 * Called by the running manager when it finished or failed; the next resource starts about
	 * 1000 ms later.
	 */
	void removeLessonPageManager() {
		mLessonPageManagersMap.clear();
		loadingManager = null;
		handler.sendMessageDelayed(handler.obtainMessage(0), 1000);
	}

	private void startLoading() {
		if (!mLessonPageManagersMap.isEmpty()) {
			return;
		}
		Iterator<String> it = mNeedLoadModelsMap.keySet().iterator();
		if (!it.hasNext()) {
			isLoading = false;
			chapterId = 0;
			return;
		}
		String key = it.next();
		CoursePageDownloadModel model = mNeedLoadModelsMap.remove(key);
		loadingManager = new LessonClearManager(LEIApplication.getInstance());
		loadingManager.requestLesson(model, null);
		mLessonPageManagersMap.put(key, loadingManager);
		isLoading = true;
		loadingManager.startDownload();
	}

	/**
	 * Stops the resource if it is downloading (the next one then starts) or takes it out of the
	 * waiting queue.
	 */
	public void cancelRecourseLoading(CoursePageDownloadModel model) {
		if (model == null) {
			return;
		}
		String key = LessonClearManager.getKey(model);
		if (mLessonPageManagersMap.containsKey(key)) {
			loadingManager.pause();
			removeLessonPageManager();
		} else {
			CoursePageDownloadModel waiting = mNeedLoadModelsMap.remove(key);
			if (waiting != null) {
				waiting.status = -1;
			}
		}
		if (listener != null) {
			listener.progressChanged();
		}
	}

	/**
	 * The running and waiting resources of one page, keyed by download URL.
	 */
	public HashMap<String, CoursePageDownloadModel> getPageResourceMapInPool(int pageId) {
		HashMap<String, CoursePageDownloadModel> map = new HashMap<String, CoursePageDownloadModel>();
		for (LessonClearManager manager : mLessonPageManagersMap.values()) {
			if (manager.getModel().pageId == pageId) {
				map.put(manager.getModel().downloadUrl, manager.getModel());
			}
		}
		for (CoursePageDownloadModel model : mNeedLoadModelsMap.values()) {
			if (model.pageId == pageId) {
				map.put(model.downloadUrl, model);
			}
		}
		return map;
	}
}
