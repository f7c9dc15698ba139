/*
 * Drives downloads for a whole course and for a single lesson, and reports them through
 * PackageManagerCallback. requestPackage hands the course to a CourseLoader, whose struct
 * callbacks set the course status, notify the caller and take this manager out of the pool under
 * the course id. requestLesson starts a worker thread that fetches each missing resource of the
 * lesson into its extract folder, through getFile or by decoding data:image strings, and posts
 * progress and result messages to a Handler that forwards them to the callback. The thread and the
 * handler share mRunning, mLesson and the callback, and cancelPackageRequest clears them to stop a
 * request.
 */
package com.syrarel.umooc.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Base64;

import com.jifeng.okhttp.utils.NetWorkUtil;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.loader.CourseLoader;
import com.syrarel.umooc.util.ApplicationUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class PackageManager {
	private static final int PARSE_HANDLER_MESSAGE_SUCCEED = 0;
	private static final int PARSE_HANDLER_MESSAGE_FAIL = 1;
	private Handler mParseHandler;
	private Thread mParseThread;
	private Context mContext;
	private CourseLoader mCourseLoader;
	/**
	 * Replaced by each request call and cleared by cancelPackageRequest; the loader callbacks and
	 * the lesson handler check it for null, so after a cancel they report nothing.
	 */
	private PackageManagerCallback mPackageManagerCallback;
	private StoreCourse mStoreCourse;
	private Lesson mLesson;

	public PackageManager(Context mContext) {
		// Holds the application context rather than the one passed in, so the manager can outlive
		// the caller's screen.
		this.mContext = mContext.getApplicationContext();
	}

	public void requestPackage(StoreCourse storeCourse,
			PackageManagerCallback packageManagerCallback) {
		mPackageManagerCallback = packageManagerCallback;

		mStoreCourse = storeCourse;
		mStoreCourse.setStatus(StoreCourse.COURSE_STATUS_DOWNLOADING);

		// The account is used only for the user id in the analytics event at the end.
		Account account = Session.session().getAccount();
		// The loader and its callback are built once per manager and reused by later calls; only
		// the two struct callbacks act.
		if (mCourseLoader == null) {
			mCourseLoader = new CourseLoader(mContext);
			mCourseLoader
					.setCourseLoaderCallback(new CourseLoader.CourseLoaderCallback() {

						@Override
						public void onCoursesListTimestampRequestSucceed(
								String timestamp) {

						}

						@Override
						public void onCoursesListTimestampRequestFail(String msg) {

						}

						@Override
						public void onCoursesListRequestSucceed(
								ArrayList<StoreCourse> storeCourses) {

						}

						@Override
						public void onCoursesListRequestFail(String msg) {

						}

						@Override
						public void onCourseStructRequestSucceed(
								StoreCourse storeCourse) {
							// On success the course is ready for learning at 100 percent, and the
							// manager leaves the pool under the course id, which can trigger a
							// course list update in the pool.
							mStoreCourse
									.setStatus(StoreCourse.COURSE_STATUS_READY_FOR_LEARN);
							mStoreCourse.setProgress(100);
							if (mPackageManagerCallback != null)
								mPackageManagerCallback
										.onPackageRequestFinish();

							ManagerFactory.managerFactory()
									.packageManagerPool()
									.removePackageManager(
											mStoreCourse.getId());
						}

						@Override
						public void onCourseStructRequestFail() {
							// On failure the course goes back to ready for download and the caller
							// gets an empty message.
							mStoreCourse
									.setStatus(StoreCourse.COURSE_STATUS_READY_FOR_DOWNLOAD);
							if (mPackageManagerCallback != null)
								mPackageManagerCallback
										.onPackageRequestFail("");

							ManagerFactory.managerFactory()
									.packageManagerPool()
									.removePackageManager(
											mStoreCourse.getId());
						}

						@Override
						public void onDeleteNoteOrBookMarkSuccessed() {

						}

						@Override
						public void onDeleteNoteOrBookMarkFailed() {

						}
					});
		}
		mStoreCourse.setStatus(StoreCourse.COURSE_STATUS_DOWNLOADING);
		mCourseLoader.requestCourseStruct(mStoreCourse);

		// Sends an analytics event with the user id, course id and link; appending "" turns the
		// user id into a string.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", account.getUserID() + "");
		map.put("courseId", mStoreCourse.getId());
		map.put("courseLink", mStoreCourse.getLink());
		MobclickAgent.onEvent(mContext, "DOWNLOAD_BEGIN", map);
	}

	private Handler mLessonDownloadHandler;
	private Thread mLessonDownloadThread;
	/**
	 * Loop guard for the lesson thread; set true just before the thread starts and false by
	 * cancelPackageRequest.
	 */
	private boolean mRunning;

	public void requestLesson(StoreCourse storeCourse, Lesson lesson,
			PackageManagerCallback packageManagerCallback) {
		mPackageManagerCallback = packageManagerCallback;
		// These fields are overwritten, so one manager tracks only the latest lesson.
		mLesson = lesson;

		mStoreCourse = storeCourse;
		mLesson.setStatus(Lesson.DOWNLOAD_PROCESS);

		// 0 and 3: progress, 1: finished, 2: failed
		mLessonDownloadHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				// dispatchMessage runs on the looper thread the Handler was created on, so
				// requestLesson needs a thread with a looper.
				if (mPackageManagerCallback == null) {
					return;
				}

				switch (msg.what) {
				case 0:
					mPackageManagerCallback
							.onPackageRequestProcess(mLesson
									.getDownloadProgress());
					break;

				case 1:
					// arg1 is 1 when every resource arrived and 7 otherwise; the pool key matches
					// lessonDownloadKey, for example course "12" and lesson "3" give "12-3".
					mLesson
							.setStatus(msg.arg1);
					mPackageManagerCallback
							.onPackageRequestFinish();

					ManagerFactory
							.managerFactory()
							.packageManagerPool()
							.removePackageManager(
									String.format("%s-%s",
											mStoreCourse.getId(),
											mLesson.getId()));
					break;

				case 2:
					// A lost connection resets the lesson status, and the manager stays in the
					// pool.
					mLesson
							.setStatus(Lesson.DOWNLOAD_NO);
					String errorMessage = msg.obj + "";
					mPackageManagerCallback
							.onPackageRequestFail(errorMessage);
					break;

				case 3:
					mPackageManagerCallback
							.onPackageRequestProcess(mLesson
									.getDownloadProgress());
					break;
				}
			}
		};

		mLessonDownloadThread = new Thread() {
			@Override
			public void run() {
				// Stays 1 unless some resource fails, then 0; it picks the final status and arg1.
				int downloadStatus = 1;
				HashMap<String, String> resources = mLesson
						.getLessonResourceMap();
				// Keys are resource URLs or data strings; a value is the local path once fetched
				// and null before.
				String LessonResourcs[] = resources.keySet().toArray(
						new String[0]);

				if (mLessonDownloadHandler != null) {
					mLessonDownloadHandler.sendEmptyMessage(0);
				}
				for (int i = 0; mRunning && i < LessonResourcs.length; i++) {
					// The network is checked before each resource; losing it ends the thread with
					// message 2 and no message 1.
					if (!NetWorkUtil.isNetWorkConnected(mContext)) {
						Message message = Message.obtain();
						message.what = 2;
						message.obj = ResourceUtils
								.getString(R.string.login_error_message_no_connection);
						mLessonDownloadHandler.sendMessage(message);
						return;
					}

					String resource = LessonResourcs[i];

					// Empty keys and keys without a slash are skipped but still count as a
					// progress step.
					if (!resource.equals("")
							&& resource.lastIndexOf("/") != -1) {
						// Only resources without a local path are fetched, so a later run fetches
						// just the rest.
						if (resources.get(resource) == null) {
							String resourceFileName = resource
									.substring(
											resource.lastIndexOf("/"),
											resource.length());
							// 如果不存在
							File resourceFolderFile = new File(
									mLesson
											.getExtract());

							if (!resourceFolderFile.exists()) {
								resourceFolderFile.mkdirs();
							}

							String extract = mLesson
									.getExtract();
							String destinationPath = extract
									+ resourceFileName;
							// getFile resumes from any bytes already in the destination file.
							boolean finish = getFile(
									resource, destinationPath);
							if (finish) {
								resources.put(resource,
										destinationPath);
							}
							else {
								// Fallback for inline images: the text after the first comma is
								// Base64-decoded and saved as a JPEG named by the current time in
								// milliseconds.
								if (resource
										.startsWith("data:image")) {
									try {
										byte[] array = Base64.decode(
												resource.substring(resource.indexOf(",") + 1),
												Base64.DEFAULT);
										Bitmap bitmap = BitmapFactory
												.decodeByteArray(
														array, 0,
														array.length);
										String imagePath = String.format(
												"%s/%d.jpg",
												mLesson.getExtract(),
												Calendar.getInstance()
														.getTimeInMillis());
										saveBitmap(bitmap, imagePath);
										// Mapping the key to the saved file makes later runs skip
										// it.
										resources.put(resource, imagePath);
									} catch (IOException e) {
										e.printStackTrace();
										downloadStatus = 0;
									} catch (Exception e) {
										e.printStackTrace();
										downloadStatus = 0;
									}
								} else {
									// Any other failure marks the lesson failed, but the loop goes
									// on with the remaining resources.
									if (downloadStatus != 0) {
										downloadStatus = 0;
									}
								}
							}
						}
					}
					if (mRunning
							&& mLessonDownloadHandler != null) {
						mLessonDownloadHandler.sendEmptyMessage(0);
					}
				}
				// The result is posted only if not cancelled; the status is set here and again
				// from arg1 in the handler.
				if (mRunning
						&& mLessonDownloadHandler != null) {
					if (downloadStatus != 0) {
						mLesson.setStatus(Lesson.DOWNLOAD_FINISH);
					} else {
						mLesson
								.setStatus(7);
					}
					mLessonDownloadHandler.sendMessage(mLessonDownloadHandler
							.obtainMessage(1, downloadStatus != 0 ? 1 : 7, 0));
				}
			}
		};

		// Must be true before start, or the loop exits at once.
		mRunning = true;
		mLessonDownloadThread.start();
	}

	/**
	 * Writes the bitmap as JPEG at quality 90; the stream is closed even if compress throws.
	 */
	private void saveBitmap(Bitmap bitmap, String path) throws IOException {
		OutputStream os = new FileOutputStream(path);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
		} finally {
			os.close();
		}
	}

	// Downloads the url into path, resuming after the bytes already on disk.
	@SuppressLint("NewApi")
	public boolean getFile(String url, String path) {
		// Returns true when the file already matches the server length or the body is read to the
		// end, and false on any exception, an unexpected response code or too little free space.
		File mFile = null;
		long downloadedSize = 0;
		RandomAccessFile randomAccessFile = null;
		InputStream inputStream = null;
		HttpURLConnection conn = null;
		try {
			mFile = new File(path);
			// A new empty file has length 0, so a first download asks for "bytes=0-".
			if (!mFile.exists()) {
				mFile.createNewFile();
			}

			// Permits all operations on the calling thread so its network calls are not rejected
			// by a stricter policy.
			if (android.os.Build.VERSION.SDK_INT > 8) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}

			// Only spaces are escaped; other characters are passed as they are.
			String urlTemp = url.replaceAll(" ", "%20");
			URL urlEntity = new URL(urlTemp);
			// contentLength holds the content length from a first connection. A file already of
			// that length counts as complete, and nothing is downloaded.
			URLConnection lengthConnection = urlEntity.openConnection();
			int contentLength = lengthConnection.getContentLength();
			if (lengthConnection instanceof HttpURLConnection)
				((HttpURLConnection) lengthConnection).disconnect();
			// An unknown length is -1 and never equals a file length, so such files are always
			// downloaded again.
			if (contentLength == mFile.length())
				return true;

			downloadedSize = mFile.length();
			URL myURL = new URL(urlTemp);
			conn = (HttpURLConnection) myURL.openConnection();

			conn.setConnectTimeout(5000);
			conn.setAllowUserInteraction(true);
			// Asks for the bytes from the current file length onward. For example, 2048 bytes
			// on disk give "bytes=2048-".
			conn.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
			int rangeResponse = conn.getResponseCode();
			if (rangeResponse == HttpURLConnection.HTTP_OK) {
				// The whole file is sent, so writing starts over.
				downloadedSize = 0;
			} else if (rangeResponse != HttpURLConnection.HTTP_PARTIAL) {
				// 416 is the HTTP code for a range the server cannot satisfy; deleting the file
				// makes the next try start from zero.
				if (rangeResponse == 416) {
					mFile.delete();
				}
				return false;
			}

			// Integer division in megabytes: 5,000,000 bytes gives 4, so anything under 1 MB needs
			// 0.
			int needSize = conn.getContentLength() / 1024 / 1024;
			if (ApplicationUtil.getFreeSpace(
					LEIApplication.getInstance().getLastActivity()) < needSize) {
				return false;
			}

			randomAccessFile = new RandomAccessFile(path, "rw");
			// Writing resumes at downloadedSize, which is 0 when the whole file is sent.
			randomAccessFile.setLength(downloadedSize);
			randomAccessFile.seek(downloadedSize);
			byte[] fileBuffer = new byte[1024];
			int readedSize = 0;
			inputStream = conn.getInputStream();
			try {
				while ((readedSize = inputStream.read(fileBuffer)) != -1) {
					randomAccessFile.write(fileBuffer, 0, readedSize);
					// Each 1 KB chunk posts message 3 with the URL; the handler reports mLesson's
					// progress, not this value.
					if (mLessonDownloadHandler != null) {
						Message message = Message.obtain();
						message.what = 3;
						message.obj = urlTemp;
						mLessonDownloadHandler.sendMessage(message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return false;
		} catch (UnknownHostException e2) {
			return false;
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		} finally {
			try {
				if (conn != null)
					conn.disconnect();
				if (randomAccessFile != null)
					randomAccessFile.close();
				if (inputStream != null)
					inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	public void cancelPackageRequest() {
		// The worker sees this at its next loop check; the interrupt does not stop a read in
		// progress.
		mRunning = false;
		if (mLessonDownloadThread != null) {
			mLessonDownloadThread.interrupt();
			mLessonDownloadThread = null;
			mLessonDownloadHandler = null;
		}

		if (mLessonDownloadHandler != null) {
			mLessonDownloadHandler.removeMessages(0);
			mLessonDownloadHandler.removeMessages(1);
			mLessonDownloadHandler.removeMessages(2);
			mLessonDownloadHandler.removeMessages(3);
		}

		if (mLesson != null) {
			// The loader is cancelled and its callback detached, so a late struct result neither
			// changes the course nor touches the pool.
			mLesson.setStatus(Lesson.DOWNLOAD_NO);
		}
		if (mCourseLoader != null) {
			mCourseLoader.cancel();
			mCourseLoader.setCourseLoaderCallback(null);
		}
		mPackageManagerCallback = null;
	}

	public void setPackageManagerCallback(
			PackageManagerCallback packageManagerCallback) {
		mPackageManagerCallback = packageManagerCallback;
	}

	public StoreCourse getStoreCourse() {
		return mStoreCourse;
	}

	public static interface PackageManagerCallback {
		public void onPackageRequestFinish();

		public void onPackageRequestFail(String msg);

		public void onPackageRequestProcess(int percent);
	}

}
