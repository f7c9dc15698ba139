package com.syrarel.umooc.course.manager;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mivatro.services.course.dto.ChapterDTO;
import com.mivatro.services.course.utils.CourseDtoUtils;
import com.mivatro.services.resource.CoursePageDownloadModel;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Downloads the resources of one course page (its CoursePageDownloadModel map, keyed by URL) one
 * after another into the page's extract folder, keeping each record's status and sizes in the
 * table. When the page is done or a resource fails, the manager leaves LessonPageManagerPool,
 * which then starts the next queued page. The pool key is "chapterId-pageId".
 */
public class LessonPageManager {

	private Context mContext;
	private HashMap<String, CoursePageDownloadModel> mResourceMap;
	private List<CoursePageDownloadModel> mModels;
	private int mIndex;
	private String mManagerKey;
	private int mCourseId;
	private LessonPageManagerCallback mLessonManagerCallback;
	private HttpUtils mHttpUtils;
	private HttpHandler<File> mHandler;

	public interface LessonPageManagerCallback {

		public void onLessonRequestFinish();

		public void onLessonRequestProcess(int percentage);

		public void onLessonRequestFail(String errorMsg);
	}

	/**
	 * Progress of a whole lesson (chapter), with the chapter id.
	 */
	public interface LessonPageManagerPercentCallback {

		public void onLessonRequestProcess(int percent, int lessonid);

		public void onLessonRequestFinish();

		public void onLessonRequestFail(String msg);
	}

	public LessonPageManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public void setmLessonManagerCallback(LessonPageManagerCallback callback) {
		mLessonManagerCallback = callback;
	}

	public String getManagerKey() {
		return mManagerKey;
	}

	public int getCourseId() {
		return mCourseId;
	}

	public HashMap<String, CoursePageDownloadModel> getResourceMap() {
		return mResourceMap;
	}

	/**
	 * Only records the page's resources; the transfer starts in startDownload.
	 */
	public void requestLesson(HashMap<String, CoursePageDownloadModel> resourceMap,
			LessonPageManagerCallback callback) {
		mResourceMap = resourceMap == null ? new HashMap<String, CoursePageDownloadModel>() : resourceMap;
		mLessonManagerCallback = callback;
		mModels = new ArrayList<CoursePageDownloadModel>(mResourceMap.values());
		mIndex = 0;
		if (mModels.size() > 0) {
			CoursePageDownloadModel model = mModels.get(0);
			mManagerKey = String.format("%s-%s", model.lessonId, model.pageId);
			mCourseId = model.courseId;
		}
	}

	/**
	 * Resources already downloaded (status 1) are skipped; the others wait (4) until their turn.
	 */
	public void startDownload() {
		CourseDtoUtils.setPageAllResourceStatus(mResourceMap, 4);
		downloadNext();
	}

	private void downloadNext() {
		while (mIndex < mModels.size() && mModels.get(mIndex).status == 1) {
			mIndex++;
		}
		if (mIndex >= mModels.size()) {
			finishRequest();
			return;
		}
		final CoursePageDownloadModel model = mModels.get(mIndex);
		final String url = model.downloadUrl;
		int index = url == null ? -1 : url.lastIndexOf("/");
		if (index <= 0) {
			failRequest(model, "");
			return;
		}
		String tempUrl = url;
		// A video thumbnail URL is saved as a .jpg named after the video, as LessonClearManager
		// does, so both managers write the same file for one URL.
		if (tempUrl.contains(".mp4?vframe/jpg/offset")) {
			tempUrl = tempUrl.substring(0, tempUrl.indexOf(".mp4?vframe/jpg/offset")) + ".jpg";
		}
		final String filePath = ChapterDTO.getExtract(model.courseId, model.lessonId,
				model.sectionId, model.pageId) + tempUrl.substring(tempUrl.lastIndexOf('/'));

		model.status = 2;
		if (mHttpUtils == null) {
			mHttpUtils = new HttpUtils();
		}
		mHandler = mHttpUtils.download(url, filePath, null, true, false,
				new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> info) {
						finishResource(model, filePath);
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// 416: the file on disk is already complete.
						if (exception.getExceptionCode() == 416 && new File(filePath).exists()) {
							File file = new File(filePath);
							model.totalFileSize = file.length();
							model.writeFileSize = file.length();
							finishResource(model, filePath);
							return;
						}
						LogUtil.err("LessonPageManager fail " + exception.getExceptionCode() + " " + msg);
						failRequest(model, ResourceUtils.getString(R.string.warning_download_fail));
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						model.totalFileSize = total;
						model.writeFileSize = current;
						int process = total > 0 ? (int) (current * 100 / total) : 0;
						if (mLessonManagerCallback != null) {
							mLessonManagerCallback.onLessonRequestProcess(
									(mIndex * 100 + Math.min(process, 100)) / mModels.size());
						}
					}
				});
	}

	private void finishResource(CoursePageDownloadModel model, String filePath) {
		model.localFile = filePath;
		model.status = 1;
		save(model);
		mIndex++;
		downloadNext();
	}

	private void failRequest(CoursePageDownloadModel model, String errorMsg) {
		model.status = 0;
		save(model);
		ManagerFactory.managerFactory().lessonPageManagerPool().removeLessonPageManager();
		if (mLessonManagerCallback != null) {
			mLessonManagerCallback.onLessonRequestFail(errorMsg);
		}
	}

	private void finishRequest() {
		ManagerFactory.managerFactory().lessonPageManagerPool().removeLessonPageManager();
		if (mLessonManagerCallback != null) {
			mLessonManagerCallback.onLessonRequestProcess(100);
			mLessonManagerCallback.onLessonRequestFinish();
		}
	}

	private void save(CoursePageDownloadModel model) {
		try {
			model.saveOrUpdate();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the running transfer; the pool then keeps the resource map as paused.
	 */
	public void pause() {
		if (mHandler != null) {
			mHandler.cancel();
		}
		for (CoursePageDownloadModel model : mModels) {
			if (model.status == 2) {
				model.status = 3;
			}
		}
	}

	/**
	 * Stops the running transfer and drops the callback, leaving the statuses as they are.
	 */
	public void cancelPackageRequest() {
		if (mHandler != null) {
			mHandler.cancel();
		}
		mLessonManagerCallback = null;
	}
}
