/*
 * Downloads one course page resource to local storage and reports the outcome to a callback, to
 * EventBus subscribers and to the shared LessonClearManagerPool. requestLesson must run first to
 * store the CoursePageDownloadModel, the callback and the pool. startDownload then builds a
 * ResourceManager, which derives the target path and starts an xUtils download. The download
 * callbacks update the model's status and sizes, persist it with saveOrUpdate and post one reused
 * LessonClearManagerEvent. When the download ends, this manager is removed from the pool. pause
 * and cancelPackageRequest stop the transfer through the stored HttpHandler.
 */
package com.syrarel.umooc.course.manager;

import android.app.Activity;
import android.content.Context;

import com.jifeng.okhttp.utils.NetWorkUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mivatro.services.course.dto.ChapterDTO;
import com.mivatro.services.resource.CoursePageDownloadModel;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.util.DialogUtil;
import com.syrarel.umooc.util.LogUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class LessonClearManager {

	/**
	 * Identifies a page download by course, chapter (lessonId), section, page and URL: ids 3, 4,
	 * 5, 6 and URL "a/b.jpg" give "courseId=3_chapterId=4_sectionId=5_pageId=6_url=a/b.jpg".
	 */
	private static String keyFormat = "courseId=%s_chapterId=%s_sectionId=%s_pageId=%s_url=%s";

	private CoursePageDownloadModel model;
	private LessonClearManagerCallback mLessonManagerCallback;
	private ResourceManager resourceManager;
	private LessonClearManagerPool lessonClearManagerPool;
	private String fileBasePath;
	/**
	 * Manager state: -1 before start or after pause, 2 while downloading, and 1 once finished.
	 */
	private int status = -1;
	/**
	 * One event object is reused for every post, so subscribers see the same instance, holding the
	 * latest model and whatever error message was last set.
	 */
	private LessonClearManagerEvent event = new LessonClearManagerEvent();

	private Context mContext;

	public LessonClearManager(Context context){
		mContext = context.getApplicationContext();
	}
	
	public CoursePageDownloadModel getModel() {
		return model;
	}

	public String getModelKey(){
		return getKey(model);
	}

	public static String getKey(CoursePageDownloadModel model){
		return String.format(keyFormat, model.courseId, model.lessonId,
				model.sectionId, model.pageId, model.downloadUrl);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns an empty string rather than null when there is no model or no URL.
	 */
	public String getRecourseUrl() {
		if (model == null) {
			return "";
		} else if (model.downloadUrl == null) {
			return "";
		} else
			return model.downloadUrl;
	}

	public void setmLessonManagerCallback(
			LessonClearManagerCallback mLessonManagerCallback) {
		this.mLessonManagerCallback = mLessonManagerCallback;
	}
	
	private HttpUtils mHttpUtils;

	public void requestLesson(CoursePageDownloadModel model,
			LessonClearManagerCallback callback){
		this.model = model;
		this.mLessonManagerCallback = callback;
		// The pool is looked up here, so requestLesson must run before startDownload, because
		// download() uses the pool on every outcome.
		lessonClearManagerPool = ManagerFactory.managerFactory()
				.lessonClearManagerPool();
		courseId = model.courseId;
		chapterId = model.lessonId;
	}
	
	private int courseId;
	private int chapterId;
	
	public void startDownload() {
		
		// A model already marked 1 starts nothing and leaves the manager status unchanged.
		if(model.status != 1){

			status = 2;

			resourceManager = new ResourceManager(model);
			resourceManager.download();
		}

	}

	class ResourceManager {

		CoursePageDownloadModel downloadModel;
		String url;

		private ResourceManager(CoursePageDownloadModel model) {
			downloadModel = model;
			this.url = model.downloadUrl;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void download() {
			// With no URL, the model is marked -1, the pool entry is removed and the failure is
			// reported with an empty message; no request is made.
			if (this.url == null || "".equals(this.url)) {
				lessonClearManagerPool.removeLessonPageManager();
				downloadModel.status = -1;

				if (mLessonManagerCallback != null)
					mLessonManagerCallback.onLessonRequestFail("");
				return;
			} else {
				// Requires a slash after the first character, so that a file name can be cut from
				// the URL.
				int index = this.url.lastIndexOf("/");
				if (index > 0) {
					String tempUrl = this.url;
					// URLs containing ".mp4?vframe/jpg/offset" are saved as .jpg:
					// ".../v.mp4?vframe/jpg/offset/1" becomes ".../v.jpg". That gives the suffix
					// "/v.jpg", which is appended to the path ChapterDTO.getExtract returns for
					// this page.
					if (tempUrl.contains(".mp4?vframe/jpg/offset")) {
						tempUrl = tempUrl.substring(
								0,
								tempUrl.indexOf(".mp4?vframe/jpg/offset"))
								+ ".jpg";
					}
					String suffix = tempUrl.substring(tempUrl.lastIndexOf('/'),
							tempUrl.length());

					fileBasePath = ChapterDTO.getExtract(courseId, chapterId,
							downloadModel.sectionId, downloadModel.pageId)
							+ suffix;

				} else {
					lessonClearManagerPool.removeLessonPageManager();
					downloadModel.status = -1;

					if (mLessonManagerCallback != null)
						mLessonManagerCallback.onLessonRequestFail("");
					return;
				}
			}

			// Model status 2 marks the page as downloading before the request starts.
			downloadModel.status = 2;
			if (mHttpUtils == null) {
				mHttpUtils = new HttpUtils();
			}
			// The handler is kept so that pause and cancelPackageRequest can cancel this transfer.
			mHandler = mHttpUtils.download(url, fileBasePath, null, true,
					false, new RequestCallBack<File>() {

						@Override
						public void onSuccess(ResponseInfo<File> info) {
							downloadModel.localFile = fileBasePath;

							try {
								downloadModel.status = 1;

								// A database failure is only printed and skips the event post, but
								// finishRequest still runs.
								downloadModel.saveOrUpdate();
								event.setModel(downloadModel);
								EventBus.getDefault().post(event);
							} catch (DbException e) {
								e.printStackTrace();
							}

							finishRequest(url, fileBasePath);
						}

						@Override
						public void onFailure(HttpException exception,
								String arg1) {
							String errorMsg = "";
							if (exception.getExceptionCode() == 404) {
								errorMsg = ResourceUtils
										.getString(R.string.warning_download_fail);
							} else if (exception.getExceptionCode() == 0
									&& arg1 != null && arg1.contains("space left on")){
								errorMsg = ResourceUtils
										.getString(R.string.warning_storage_short_and_release_redownload);	
								showDialog();
							}else if (exception.getExceptionCode() == 416) {
								// 文件已下载完整，按成功处理
								File file = new File(fileBasePath);

								// The sizes come from the existing file's length. The status,
								// event and 100% progress below mirror the success path, and the
								// return skips the failure bookkeeping.
								if (file.exists()) {
									downloadModel.totalFileSize = file
											.length();
									downloadModel.writeFileSize = file
											.length();
								}
								downloadModel.localFile = fileBasePath;

								try {
									downloadModel.status = 1;

									downloadModel.saveOrUpdate();
									event.setModel(downloadModel);

									EventBus.getDefault().post(event);
								} catch (DbException e) {
									e.printStackTrace();
								}

								if (mLessonManagerCallback != null)
									mLessonManagerCallback
											.onLessonRequestProcess(100);
								finishRequest(url, fileBasePath);
								return;
							} else {

								// A permission error ends with an empty message, so listeners get
								// no warning text.
								if (arg1 != null
										&& arg1.contains("EACCES (Permission denied)")) {
									errorMsg = "";
								} else {
									errorMsg = ResourceUtils
											.getString(R.string.warning_download_fail);
								}
							}
							try {
								// Status 0 marks a failed download in the database, and the event
								// carries the error message.
								downloadModel.status = 0;

								downloadModel.saveOrUpdate();
								event.setModel(downloadModel);
								event.setErrorMsg(errorMsg);
								EventBus.getDefault().post(event);
							} catch (DbException e) {
								e.printStackTrace();
							}

							LogUtil.err("managerfail"
									+ exception.getExceptionCode() + "=="
									+ errorMsg);

							if (mLessonManagerCallback != null)
								mLessonManagerCallback
										.onLessonRequestFail(errorMsg);
							lessonClearManagerPool.removeLessonPageManager();
						}

						@Override
						public void onLoading(long total, long lenght,
								boolean isUploading) {
							// The division is done in float before scaling: a total of 200 with 50
							// loaded gives 25. With a total of 0, a nonzero length gives infinity,
							// which is clamped to 100, and 0/0 gives NaN, which casts to 0.
							int process = (int) (lenght * 1f / total * 100);
							if (process > 100) {
								process = 100;
							}
							downloadModel.totalFileSize = total;
							downloadModel.writeFileSize = lenght;
							
							// Every progress tick posts the event without saving the model.
							event.setModel(downloadModel);
							EventBus.getDefault().post(event);
	
							if (mLessonManagerCallback != null) {
								mLessonManagerCallback
										.onLessonRequestProcess(process);
							}
						}

					});
		}
	}

	public interface LessonClearManagerCallback {

		public void onLessonRequestProcess(int process);

		public void onLessonRequestFinish();

		public void onLessonRequestFail(String errorMsg);
	};
	
	private void showDialog(){

		Activity topActivity = LEIApplication.getInstance().getLastActivity();
		if(!NetWorkUtil.isNetWorkConnected(topActivity)){
			DialogUtil.showSingleDialog(topActivity, R.string.warning_storage_short_and_release_redownload);
		}		
	}

	private void finishRequest(final String url, final String path) {
		LogUtil.err("finishRequest========url:" + url + " path:" + path);

		// Runs on success and on the 416 path; the manager status becomes 1 after the finish
		// callback.
		lessonClearManagerPool.removeLessonPageManager();
		if (mLessonManagerCallback != null) {
			mLessonManagerCallback.onLessonRequestFinish();
		}

		status = 1;
	}

	public void pause() {
		ManagerFactory.managerFactory().lessonClearManagerPool()
				.setLoading(false);
		// The model and the manager both go back to -1, so a later startDownload tries again.
		model.status = -1;
		status = -1;
		if (mHandler != null) {
			mHandler.cancel();
		}
	}
	
	private HttpHandler<File> mHandler;
	public void cancelPackageRequest() {
		if (mHandler != null) {
			mHandler.cancel();
		}

		// Dropping the callback keeps late download results from reaching the old listener; unlike
		// pause, this leaves both statuses unchanged.
		mLessonManagerCallback = null;
	}

	public int getCourseId() {
		return courseId;
	}



	public class LessonClearManagerEvent {
		private String errorMsg;

		private CoursePageDownloadModel model;

		public String getErrorMsg() {
			return errorMsg;
		}

		public void setErrorMsg(String errorMsg) {
			this.errorMsg = errorMsg;
		}

		public CoursePageDownloadModel getModel() {
			return model;
		}

		public void setModel(CoursePageDownloadModel model) {
			this.model = model;
		}
	}
}
