/*
 * Acts as a Cordova plugin that answers web-page actions. It can close the activity after a course
 * change, download a course package behind a progress dialog, and keep the selected course, class,
 * lesson and year in static fields shared by all instances. It also plays one audio file at a time
 * through a MediaPlayer. While a player exists, a Handler sends the page a progress report every
 * 500 ms through javascript calls. It also reads and writes a "device" value in the "web" shared
 * preferences. Audio calls run on Cordova's thread pool and lock on the plugin instance, so play,
 * stop and the prepared callback take turns.
 */
package com.syrarel.cordova.listener;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.LessonSection;
import com.syrarel.umooc.courseparse.LessonSectionItem;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.manager.PackageManager;
import com.syrarel.umooc.util.FileUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooctea.mycourses.manager.ClassManagerTea;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each action string in execute selects one branch; results go back through the CallbackContext or
 * through javascript run in the web view.
 */
public class CourseListener extends CordovaPlugin {

	private final String RESPONSE_LIST = "responselist";
	private final String CLASS_COURSE_LESSON = "getClassCourseLesson";
	private final String SET_CLASS_COURSE_LESSON = "setClassCourseLesson";
	private final String PLAY_AUDIO = "play";
	private final String STOP_AUDIO = "stop";
	private final String PAUSE_AUDIO = "pause";
	private final String DEVICE = "device";

	/**
	 * Every execute call overwrites this field, so later audio results (errors, prepared, stop) go
	 * to whichever call came last.
	 */
	private CallbackContext mCallbackContext;
	private ProgressDialog mProgressDialog;

	/**
	 * These are static, so values set from native code through setClassCourseLesson are what any
	 * instance returns for getClassCourseLesson.
	 */
	private static String mCourseID;
	private static int mClassID;
	private static int mLessonIndex;
	private static int mYear;

	private Timer mAudioPlayerTimer;
	private MediaPlayer mAudioPlayer;
	/**
	 * When this is zero or more, onPrepared seeks to it and then sets it to -1; it starts at 0.
	 */
	private int mAudioPlayerPosition;
	/**
	 * This holds the path of the loaded file, which play compares with a new path to decide
	 * whether to stop first.
	 */
	private String mAudioFile;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		mCallbackContext = callbackContext;
		// The page is told the course changed by broadcast, then the hosting activity finishes.
		if ("active".equals(action)) {
			cordova.getActivity().sendBroadcast(new Intent("course_changed_action"));
			cordova.getActivity().finish();
		} else if (RESPONSE_LIST.equals(action)) {
			final String courseID = args.getString(0);
			int lessonIndex = args.getInt(1);
			int sectionIndex = args.getInt(2);
			final StoreCourse storeCourse = ManagerFactory.managerFactory()
					.courseManager().getStoreCourse(courseID);
			// A stored status of 3 is answered at once; any other status requests the package, and
			// success or failure both post handler message 1 so the page reloads its audio
			// records.
			if (storeCourse.getStatus() == 3) {
				callbackResponselist(storeCourse, lessonIndex, sectionIndex,
						callbackContext);
			} else {
				PackageManager pm = new PackageManager(cordova.getActivity());
				pm.requestPackage(storeCourse,
						new PackageManager.PackageManagerCallback() {

							@Override
							public void onPackageRequestProcess(
									final int percent) {
								// The dialog is built only on the first progress report, so
								// repeated reports do not stack dialogs; the percent is not shown.
								if (mProgressDialog == null) {
									courseDownloading(storeCourse);
								}
							}

							@Override
							public void onPackageRequestFinish() {
								cancelCourseDownloadingDialog();
								mHandler.sendEmptyMessage(1);
							}

							@Override
							public void onPackageRequestFail(String err) {
								cancelCourseDownloadingDialog();
								mHandler.sendEmptyMessage(1);
							}
						});
				// The manager is registered under the course so the dialog's cancel button can
				// find it by course id.
				ManagerFactory.managerFactory().packageManagerPool()
						.addPackageManager(pm);
			}
			return true;
		} else if (CLASS_COURSE_LESSON.equals(action)) {
			// Before any setClassCourseLesson call these are null and 0.
			JSONObject result = new JSONObject();
			result.put("courseID", mCourseID);
			result.put("classID", mClassID);
			result.put("lessonIndex", mLessonIndex);
			result.put("year", mYear);
			callbackContext.success(result);
		} else if (SET_CLASS_COURSE_LESSON.equals(action)) {
			setClassCourseLesson(args.getString(0), args.getInt(1), args.getInt(2), args.getInt(3));
		} else if (PLAY_AUDIO.equals(action)) {
			final String filePath = (String) args.get(0);
			// A different file stops and releases the old player, so startAudioPlaying builds a
			// new one; the same file resumes the existing paused player.
			if (StringUtil.valid(mAudioFile) && StringUtil.valid(filePath)
					&& !mAudioFile.equals(filePath)) {
				stopAudioPlaying();
			}
			mAudioFile = filePath;
			cordova.getThreadPool().execute(new Runnable() {
				public void run() {
					CourseListener.this.startAudioPlaying(filePath);
				}
			});
			return true;
		} else if (PAUSE_AUDIO.equals(action)) {
			// Pausing keeps the player, so a later play of the same file only calls start() on it.
			synchronized (this) {
				if (mAudioPlayer != null) {
					mAudioPlayer.pause();
					if (mAudioPlayerTimer != null) {
						mAudioPlayerTimer.cancel();
						mAudioPlayerTimer.purge();
						mAudioPlayerTimer = null;
					}
				}
			}
		} else if (STOP_AUDIO.equals(action)) {
			// With no player, stop sends no callback but still returns true below.
			if (mAudioPlayer != null) {
				stopAudioPlaying();
				return true;
			}
		} else if (DEVICE.equals(action)) {
			// With an argument the device value is stored; without one it is read, defaulting to 0
			// when the current course has a link and 1 otherwise.
			if (args != null && args.length() > 0) {
				int device = args.getInt(0);
				LEIApplication.getInstance().getSharePref("web").edit().putInt("device", device).commit();
			} else {
				// This relies on the static mCourseID, so setClassCourseLesson must have set a
				// course first.
				boolean hasThirdPartyURL = StringUtil.valid(ManagerFactory.managerFactory().courseManager().getStoreCourse(mCourseID).getLink());
				int defaultDevice = 1;
				if (hasThirdPartyURL) {
					defaultDevice = 0;
				}
				mCallbackContext.success(LEIApplication.getInstance().getSharePref("web").getInt("device", defaultDevice));
			}
		}
		// These actions report handled even when their branch did nothing; unknown actions go to
		// the base class.
		if ("active".equals(action) || CLASS_COURSE_LESSON.equals(action) || SET_CLASS_COURSE_LESSON.equals(action)
				|| PAUSE_AUDIO.equals(action) || STOP_AUDIO.equals(action) || DEVICE.equals(action)) {
			return true;
		}
		return super.execute(action, args, callbackContext);
	}

	/**
	 * Without a year, mYear becomes -1 and nothing goes to the class manager; with a year y, a map
	 * {lessonIndex, year y, classId} is stored under courseID.
	 */
	public static void setClassCourseLesson(String courseID, int classID, int lessonIndex, int... year) {
		mCourseID = courseID;
		mClassID = classID;
		mLessonIndex = lessonIndex;
		mYear = -1;
		if (year != null && year.length > 0) {
			mYear = year[0];
			ClassManagerTea manager = ManagerFactory.managerFactory().classManager();
			HashMap<String, Integer> info = new HashMap<String, Integer>();
			info.put("lessonIndex", mLessonIndex);
			info.put("year", mYear);
			info.put("classId", mClassID);
			manager.putYearClassCourseValue(mCourseID, info);
		}
	}

	private void callbackResponselist(StoreCourse mStoreCourse,
			int lessonIndex, int sectionIndex, CallbackContext callbackContext) {
		// The indexes go straight to list get, so out-of-range values throw.
		Lesson lesson = mStoreCourse.getCourse().getLessons().get(lessonIndex);

		LessonSection section = lesson.getSections().get(sectionIndex);

		int recordCount = section.getRecordCount();

		ArrayList<LessonSectionItem> items = section.getItems();
		JSONArray array = new JSONArray();
		for (int i = 0; i < items.size(); i++)
			;
		callbackContext.success(array);
	}

	/**
	 * The first call creates a player and resolves the path with FileUtil.getRemoteFilePath. Setup
	 * failures release it and report an error, and preparation runs asynchronously. Any later call
	 * just restarts an existing player. Both paths restart the 500 ms progress ticks.
	 */
	public synchronized void startAudioPlaying(final String filePath) {
		if (mAudioPlayer == null) {
			mAudioPlayer = new MediaPlayer();
			try {
				String url = FileUtil.getRemoteFilePath(filePath);
				// An invalid URL ends the call with no callback and no ticks scheduled.
				if (!StringUtil.valid(url)) {
					mAudioPlayer.release();
					mAudioPlayer = null;
					return;
				}
				mAudioPlayer.setDataSource(url);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				mAudioPlayer.release();
				mAudioPlayer = null;
				mCallbackContext.error(cordova.getActivity().getString(R.string.warning_audio_file_not_found));
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				mAudioPlayer.release();
				mAudioPlayer = null;
				mCallbackContext.error(cordova.getActivity().getString(R.string.warning_audio_file_not_found));
			} catch (IllegalStateException e) {
				e.printStackTrace();
				mAudioPlayer.release();
				mAudioPlayer = null;
				mCallbackContext.error(cordova.getActivity().getString(R.string.warning_audio_file_not_found));
			} catch (IOException e) {
				e.printStackTrace();
				mCallbackContext.error(cordova.getActivity().getString(R.string.warning_audio_file_not_found));
				mAudioPlayer.release();
				mAudioPlayer = null;
			}
			if (mAudioPlayer != null) {
				mAudioPlayer.prepareAsync();
				mAudioPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

							@Override
							public void onPrepared(MediaPlayer mp) {
								// The lock and null check skip start() when stopAudioPlaying
								// released the player during preparation.
								synchronized (CourseListener.this) {
								if (mAudioPlayer != null) {
									JSONObject message = new JSONObject();
									try {
										message.put("status",
												AUDIO_STATUS_PRE);
										message.put("total_duration",
												mAudioPlayer.getDuration());
										mCallbackContext.success(message);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// The resume position is used once, then cleared.
									if (mAudioPlayerPosition >= 0) {
										mAudioPlayer
												.seekTo(mAudioPlayerPosition);
										mAudioPlayerPosition = -1;
									}
									mAudioPlayer.start();
								}
								}
							}
						});
				mAudioPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer player) {
								// Completion releases the player, then notifies the page through
								// audioStoped with status 3.
								stopAudioPlaying();
								mAudioPlayerPosition = -1;
								JSONObject message = new JSONObject();
								try {
									message.put("status",
											AUDIO_STATUS_Completion);
									webView.loadUrl("javascript:audioStoped("
											+ message.toString() + ")");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		} else {
			mAudioPlayer.start();
		}
		// Removing pending ticks before sending one keeps only a single tick chain running.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 500);
	}

	public synchronized void stopAudioPlaying() {
		// Stopping cancels ticks first, so the handler never reads a released player.
		mHandler.removeMessages(0);
		if (mAudioPlayerTimer != null) {
			mAudioPlayerTimer.cancel();
			mAudioPlayerTimer.purge();
			mAudioPlayerTimer = null;
		}
		if (mAudioPlayer != null) {
			if (mAudioPlayer.isPlaying()) {
				mAudioPlayerPosition = mAudioPlayer.getCurrentPosition();
				mAudioPlayer.stop();
			}
			mAudioPlayer.release();
			mAudioPlayer = null;
		}
		mAudioPlayerPosition = -1;
		// Success is sent even when no player existed; clearing mAudioFile makes the next play
		// build a fresh player.
		mCallbackContext.success(200);
		mAudioFile = null;
	}

	/**
	 * This returns false whenever no player exists.
	 */
	public boolean isAudioPlaying() {
		if (mAudioPlayer != null) {
			return mAudioPlayer.isPlaying();
		} else {
			return false;
		}
	}

	/**
	 * These are the "status" values sent to the page: 1 when prepared, 2 on each progress tick, 3
	 * on completion.
	 */
	private final int AUDIO_STATUS_PRE = 1;
	private final int AUDIO_STATUS_PLAYING = 2;
	private final int AUDIO_STATUS_Completion = 3;

	/**
	 * Message 0 is a self-repeating progress tick that ends once the player is null; message 1
	 * asks the page to reload its audio records.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == 0) {
				if (mAudioPlayer != null) {
					if (mAudioPlayer.isPlaying()) {
						final JSONObject message = new JSONObject();
						try {
							message.put("status", AUDIO_STATUS_PLAYING);
							message.put("duration",
									mAudioPlayer.getCurrentPosition());
							message.put("total_duration",
									mAudioPlayer.getDuration());
							// loadUrl is posted to the web view's own thread.
							webView.getView().post(new Runnable() {
								@Override
								public void run() {
									webView.loadUrl("javascript:audioPlaying("
											+ message.toString() + ")");
								}
							});

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// The tick reschedules even while paused, so it keeps running until stop
					// releases the player.
					mHandler.sendEmptyMessageDelayed(0, 500);
				}
			} else if (msg.what == 1) {
				webView.getView().post(new Runnable() {
					@Override
					public void run() {
						webView.loadUrl("javascript:reloadAudioRecord()");
					}
				});
			}
		}
	};

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void courseDownloading(final StoreCourse mStoreCourse) {
		// API 11 and above get the holo light theme; older versions use the default constructor.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mProgressDialog = new ProgressDialog(cordova.getActivity(),
					ProgressDialog.THEME_HOLO_LIGHT);
		} else {
			mProgressDialog = new ProgressDialog(cordova.getActivity());
		}
		mProgressDialog.setTitle(R.string.hint);
		mProgressDialog.setMessage(cordova.getActivity().getString(
				R.string.loading_course));
		mProgressDialog.setButton(cordova.getActivity().getString(com.mivatro.uilib.R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling dismisses the dialog, cancels the package request and removes
						// its manager from the pool by course id.
						mProgressDialog.cancel();
						mProgressDialog = null;
						ManagerFactory.managerFactory().packageManagerPool()
								.getPackageManager(mStoreCourse.getId())
								.cancelPackageRequest();
						ManagerFactory
								.managerFactory()
								.packageManagerPool()
								.removePackageManager(
										mStoreCourse.getId());
					}
				});
		mProgressDialog.show();
	}

	private void cancelCourseDownloadingDialog() {
		// Clearing the field lets the next progress report show a new dialog.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
			mProgressDialog = null;
		}
	}
}
