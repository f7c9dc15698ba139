/*
 * Shows one purchased course from the course manager's list, found by the position passed in the
 * starting intent, and runs both the whole-package download and per-lesson downloads for it.
 * onCreate binds the views and calls updateCourseStatus, which picks the start, progress or learn
 * layout from the course status and attaches mPackageManagerCallback to a running pooled
 * PackageManager. That callback redraws the progress views; when the download finishes it shows a
 * reminder, and the reminder's button reloads the course and rebuilds the lesson list. The list
 * adapter builds LessonItemView rows, and each row starts, pauses and reports its own
 * LessonManager, kept in a shared pool under the key courseId-lessonId. Study progress and total
 * time are reloaded from StudyRecordDao at creation and on each received broadcast, and onDestroy
 * unregisters the receiver and detaches the callbacks from the pooled managers.
 */
package com.syrarel.umooc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrarel.umooc.course.activity.ChapterDetailActivity;
import com.syrarel.umooc.R;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.manager.CourseManager;
import com.syrarel.umooc.manager.LessonManager;
import com.syrarel.umooc.manager.LessonManager.LessonManagerCallback;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.manager.PackageManager;
import com.syrarel.umooc.manager.PackageManager.PackageManagerCallback;
import com.syrarel.umooc.manager.PackageManagerPool;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.record.dao.StudyRecordDao;
import com.mivatro.services.course.dto.LearnProgress;
import com.syrarel.umooc.service.SyncService;
import com.syrarel.umooc.util.ApplicationUtil;
import com.syrarel.umooc.util.DateUtil;
import com.syrarel.umooc.util.TimeUtil;
import com.syrarel.umooc.view.GenericHeaderView;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class MyStoreCourseDetailActivity extends BaseActivity implements OnClickListener {
	private FrameLayout mCourseDetailFrameLayout;
	/**
	 * Index of this course in the course manager's my-store list; it is read from the intent extra
	 * with a default of -1 and passed on unchanged to every activity started from here.
	 */
	private int mStoreCoursePosition;
	private int mCourseID;
	private GenericHeaderView mGenericHeaderView;
	private StoreCourse mStoreCourse;
	private TextView mTitleTextView;
	private TextView mDownloadProgressTextView;
	private ProgressBar mDownloadProgressBar;
	private ImageButton mDownloadProgressButton;
	private TextView mDownloadSizeTextView;
	private TextView mDownloadStatusTextView;
	private Button mDownloadStartButton;
	/**
	 * When set, the next onResume clears it and hides the header menu.
	 */
	private boolean mUpdateCheckNeeded;
	private LinearLayout mDownloadStartLayout;
	private LinearLayout mDownloadProgressLayout;
	private ListView mWaitForDownloadListView;
	private RelativeLayout mCourseDirScrollView;
	private RelativeLayout downloadOkRemind;
	private RelativeLayout updateLayout1;
	private Button iknowButton;
	/**
	 * Created by showCourseDir only when the course status is 3, and only once; it stays null
	 * otherwise, which is why countStudyTime checks it before notifying.
	 */
	private DownloadLessonListViewAdapter mDownloadAdapter;
	private TextView mCountTime;
	/**
	 * Sum of the study times of every entry in mLessonProgress, reset to zero and recomputed by
	 * each countStudyTime call.
	 */
	private long mCountStudyTime;
	/**
	 * Per-lesson progress keyed by the lesson id parsed to Integer; each updateLearnProgress call
	 * replaces it rather than merging, and the rows read it when they show study progress.
	 */
	private HashMap<Integer, LearnProgress> mLessonProgress;
	/**
	 * Registered at the end of onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver mCourseProcessUpdateReceiver;
	private TextView mCourseExpiredDate;
	private boolean isLearned = false;

	/**
	 * 包更新请求回调方法
	 */
	PackageManagerCallback mPackageManagerCallback = new PackageManagerCallback() {
		// Runs when the package download completes: the course directory is emptied, the final
		// progress is drawn and the completion reminder is shown; the list itself is rebuilt only
		// when the reminder's button reloads the course.
		@Override
		public void onPackageRequestFinish() {
			mCourseDirScrollView.removeAllViews();
			int percentage = mStoreCourse.getProgress();
			mDownloadProgressBar.setProgress(percentage);
			mDownloadProgressTextView.setText(String.format("%d%%", percentage));
			mDownloadSizeTextView.setText(getDownloadSizeDisplay(mStoreCourse));
			updateDownloadStatusView(percentage);

			mGenericHeaderView.showMenu(true);// 显示menu

			downloadOkRemind.setVisibility(View.VISIBLE);//显示下载完成提示
			updateLayout1.setVisibility(View.VISIBLE);
		}

		// Each update redraws the bar, the percent text, the size and the phase text; for example
		// 97 shows the extracting text, and 98 or 99 shows the finishing text.
		@Override
		public void onPackageRequestProcess(int percentage) {
			mDownloadProgressBar.setProgress(percentage);
			mDownloadProgressTextView.setText(String.format("%d%%", percentage));
			mDownloadSizeTextView.setText(getDownloadSizeDisplay(mStoreCourse));
			updateDownloadStatusView(percentage);
		}

		// Failure shows a dialog and then redraws the layouts from the course status. The message
		// defaults to the error text with the course title inserted; a null or empty code keeps
		// it, the codes "0" to "3" replace it with fixed texts, and any other string is shown as
		// it is.
		@Override
		public void onPackageRequestFail(String error) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					MyStoreCourseDetailActivity.this);

			String msg = String.format(getResources().getString(
					R.string.my_store_course_download_error_message),
					new Object[] { mStoreCourse.getTitle() });
			if (error != null && !error.equals("")) {
				if (error.equals("3")) {
					msg = getResources().getString(
							R.string.package_download_none_network_stop);
				} else if (error.equals("2")) {
					msg = getResources().getString(
							R.string.package_download_none_network_stop);
					msg = "解压失败！";
				} else if (error.equals("1")) {
					msg = getResources().getString(
							R.string.package_download_none_network_stop);
				} else if (error.equals("0")) {
					msg = getResources().getString(
							R.string.my_store_course_internal_space_full);
				} else {
					msg = error;
				}
			}

			builder.setMessage(msg);
			builder.setTitle(R.string.my_store_course_download_error_title);
			builder.setPositiveButton(R.string.dialog_ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			// Re-reading the status here puts the controls back to what the course status says,
			// since the progress layout may still be showing from the failed download.
			updateCourseStatus();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mystorecoursedetailactivity_new);

		mGenericHeaderView = (GenericHeaderView) findViewById(R.id.generic_header_view);

		// The position defaults to -1 when the extra is absent; the lines below use the returned
		// course at once.
		mStoreCoursePosition = getIntent().getIntExtra(
				"GenericActivityCoursePositionInt", -1);
		mStoreCourse = ManagerFactory.managerFactory().courseManager()
				.getMyStoreCourse(mStoreCoursePosition);
		// The id string is parsed as an int, so an id that is not a plain integer throws
		// NumberFormatException here.
		mCourseID = Integer.valueOf(mStoreCourse.getId());

		mCountTime = (TextView) findViewById(R.id.count_studytime);
		mCourseExpiredDate = (TextView) findViewById(R.id.course_expired_date);
		// createOther repeats this text and also forces the view visible; it runs only for status
		// 3 below and after the reminder button is pressed.
		mCourseExpiredDate.setText(String.format(getResources()
				.getString(R.string.course_expired_date),
				DateUtil.courseExpiredDate(mStoreCourse.getLimit())));

		mGenericHeaderView.setBackButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Status 3 is the only status that gets the header menu and the forced-visible expiry date
		// on entry.
		if (mStoreCourse.getStatus() == 3) {
			createOther();
			mGenericHeaderView.showMenu(true);// 显示menu
		} else
			mGenericHeaderView.showMenu(false);
		// The header menu opens the notes and bookmarks screen for the same course position; the
		// hardware menu key in onKeyDown does the same.
		mGenericHeaderView
				.setMyStoreMenuOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(MyStoreCourseDetailActivity.this,
								HeaderMenuNoteBookmarkActivity.class);
						i.putExtra("GenericActivityCoursePositionInt", mStoreCoursePosition);
						startActivity(i);
					}
				});

		mGenericHeaderView.showSyncImageView();
		// Sync starts only when checkNetworkInfo does not return -1. It shows a progress dialog
		// that stays open until the receiver below gets the sync_course broadcast.
		mGenericHeaderView.syncImageView().setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (LEIApplication.getInstance().checkNetworkInfo() != -1) {
							showProgressDialog();
							Intent it = new Intent(getBaseContext(),
									SyncService.class);
							it.setAction("sync");
							it.putExtra("courseID", mStoreCourse.getId());
							startService(it);
						} else {
							Toast.makeText(getApplicationContext(), "请在有网络情况下同步!",
									Toast.LENGTH_SHORT).show();
						}

					}
				});

		String title = getResources().getString(
				R.string.store_course_detail_activity_title);
		mGenericHeaderView.setTitle(title);

		// 显示title，课程目录。如果课程没有生成课程列表，提示不能显示。
		mCourseDetailFrameLayout = (FrameLayout) findViewById(R.id.course_detail_framelayout);
		mCourseDirScrollView = (RelativeLayout) findViewById(R.id.course_dir_scrollview);
		mWaitForDownloadListView = (ListView) findViewById(R.id.wait_for_download_listview);
		updateLayout1 = (RelativeLayout) findViewById(R.id.update_layout1);
		downloadOkRemind = (RelativeLayout) findViewById(R.id.download_text_ok_remind);
		iknowButton = (Button) findViewById(R.id.i_know_button1);
		// After a package download completes, this reloads the course object by position so that
		// showCourseDir reads the new status, then rebuilds the lesson list and shows the expiry
		// date.
		iknowButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadOkRemind.setVisibility(View.GONE);
				updateLayout1.setVisibility(View.GONE);
				mCourseDetailFrameLayout.setVisibility(View.GONE);
				mStoreCourse = ManagerFactory.managerFactory()
						.courseManager()
						.getMyStoreCourse(mStoreCoursePosition);
				showCourseDir(false);
				createOther();
			}
		});
		mTitleTextView = (TextView) findViewById(R.id.course_title_text_view);
		// showCourseDir uses the container, the list view and the frame layout, which are all
		// bound above; it runs before the download views below are bound and does not touch them.
		showCourseDir(false);

		mTitleTextView.setText(mStoreCourse.getTitle());

		mDownloadStartLayout = (LinearLayout) findViewById(R.id.course_download_button_layout);
		mDownloadProgressLayout = (LinearLayout) findViewById(R.id.course_download_progress_layout);
		mDownloadStartButton = (Button) findViewById(R.id.course_download_button);
		// One button serves two roles chosen by status: at status 3 it opens learning if the
		// course has not expired; at any other status it starts the package download with
		// fromHeader true.
		mDownloadStartButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (mStoreCourse.getStatus() == 3) {
					// 判定课程过期
					Date expiredDate = mStoreCourse.getCourse().getExpireDate();
					Date currentDate = new Date();
					// compareTo >= 0 treats an expiry equal to the current instant as still valid;
					// only an expiry strictly before now shows the expired message with its date.
					if (expiredDate.compareTo(currentDate) >= 0) {
						// 课程未过期，进入学习界面
						isLearned = true;
						Intent intent = new Intent(
								MyStoreCourseDetailActivity.this,
								CourseLearnMenuActivity.class);
						intent.putExtra("GenericActivityCoursePositionInt",
								mStoreCoursePosition);
						startActivity(intent);
					} else {
						// 课程已经过期，显示提示信息
						String expirationString = String
								.format(getResources()
										.getString(
												R.string.my_store_course_expired_message),
										DateUtil.toDateString(expiredDate));
						Toast.makeText(getApplicationContext(),
								expirationString, Toast.LENGTH_LONG).show();
					}
				} else {
					performPackageDownload(true);
				}
			}
		});

		mDownloadProgressBar = (ProgressBar) findViewById(R.id.course_download_progress_progress_bar);
		mDownloadProgressTextView = (TextView) findViewById(R.id.course_download_progress_text_view);
		mDownloadSizeTextView = (TextView) findViewById(R.id.course_download_size_text_view);
		mDownloadStatusTextView = (TextView) findViewById(R.id.course_download_status_text_view);
		mDownloadProgressButton = (ImageButton) findViewById(R.id.course_download_control_button);
		// Toggles the package download. If a manager is pooled it is cancelled and removed, but
		// only below 97 percent, so a press at 97 or above does nothing; if none is pooled the
		// download resumes through performPackageDownload(false). Nothing happens when
		// checkSpaceAvailability returns false.
		mDownloadProgressButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if (ApplicationUtil
						.checkSpaceAvailability(getApplicationContext())) {
					PackageManagerPool packageManagerPool = ManagerFactory
							.managerFactory().packageManagerPool();

					if (packageManagerPool.hasPackageManager(mStoreCourse.getId())) {
						if (mStoreCourse.getProgress() < 97) {
							PackageManager packageManager = packageManagerPool
									.getPackageManager(mStoreCourse.getId());
							// Cancelling and removing the manager is what makes updateCourseStatus
							// and this button treat the download as stopped afterwards.
							packageManager.cancelPackageRequest();
							packageManagerPool.removePackageManager(mStoreCourse.getId());

							mDownloadProgressButton
									.setBackgroundResource(R.drawable.course_download_progress_resume);
							clearDownloadStatusView();
						}
					} else {
						performPackageDownload(false);
					}
				}
			}
		});

		// Has to run after every download view above is bound, because each status branch writes
		// to those views.
		updateCourseStatus();

		// Fills mLessonProgress and the total-time text before the first layout pass draws the
		// rows, which read that map.
		countStudyTime();
		// Both registered actions recount the study time; only the sync action also closes the
		// dialog opened by the sync icon.
		mCourseProcessUpdateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					if ("com.syrarel.umooc.action.sync_course".equals(intent
							.getAction())) {
						hideProgressDialog();
					}
				}

				countStudyTime();
			}
		};

		IntentFilter intentFilter = new IntentFilter(
				"com.syrarel.umooc.action.mystorecourseupdate");
		intentFilter.addAction("com.syrarel.umooc.action.sync_course");
		registerReceiver(mCourseProcessUpdateReceiver, intentFilter);
	}

	/**
	 * Reloads the per-lesson progress, redraws the rows and then sums each entry's study time. Two
	 * lessons with 300 and 120 give a total of 420 before TimeUtil formats it; a null or empty map
	 * gives 0.
	 */
	private void countStudyTime() {
		updateLearnProgress();

		if (mDownloadAdapter != null) {
			mDownloadAdapter.notifyDataSetChanged();
		}

		Iterator it;
		LearnProgress learnProgress;
		mCountStudyTime = 0L;
		if (mLessonProgress != null) {
			it = mLessonProgress.values().iterator();
			while (it.hasNext()) {
				learnProgress = (LearnProgress) it.next();
				mCountStudyTime += learnProgress.getStudyTime();
			}
		}
		String studyTime = TimeUtil.timeToString(mCountStudyTime);
		mCountTime.setVisibility(View.VISIBLE);
		mCountTime.setText("累计学习时间：" + studyTime);
	}

	/**
	 * Shows the expiry date computed from the course limit; called for status 3 in onCreate and
	 * when the completion reminder is dismissed.
	 */
	private void createOther() {
		mCourseExpiredDate.setVisibility(View.VISIBLE);
		mCourseExpiredDate.setText(String.format(getResources().getString(
				R.string.course_expired_date),
				DateUtil.courseExpiredDate(mStoreCourse.getLimit())));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Detaching the callbacks stops the package and lesson managers still held in the pools from
	 * calling into this activity's views after it is destroyed. Each lesson key is built as
	 * courseId-lessonId, the same way LessonItemView builds it.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCourseProcessUpdateReceiver != null) {
			unregisterReceiver(mCourseProcessUpdateReceiver);
		}
		PackageManagerPool packageManagerPool = ManagerFactory
				.managerFactory().packageManagerPool();
		if (packageManagerPool.hasPackageManager(mStoreCourse.getId())) {
			packageManagerPool.getPackageManager(mStoreCourse.getId())
					.setPackageManagerCallback(null);
		}
		if (mStoreCourse.getCourse() != null
				&& mStoreCourse.getCourse().getLessons() != null) {
			// Only lessons with a pooled manager are touched; for example course "12" and lesson
			// "5" give the key "12-5".
			for (int i = 0; i < mStoreCourse.getCourse().getLessons().size(); i++) {
				String key = mStoreCourse.getId() + "-"
						+ mStoreCourse.getCourse().getLessons().get(i).getId();
				if (ManagerFactory.managerFactory().lessonManagerPool()
						.hasLessonManager(key)) {
					ManagerFactory.managerFactory().lessonManagerPool()
							.getLessonManager(key).setLessonManagerCallback(null);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mUpdateCheckNeeded) {
			mUpdateCheckNeeded = false;
			mGenericHeaderView.showMenu(false);
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Chooses the layouts from the course status: 0 hides both, 1 or 4 shows the download button,
	 * 2 shows progress, and any other value, 3 included, shows the learn button. For status 2 the
	 * pool decides the control: a live manager gets this activity's callback and the pause icon,
	 * while no manager means the resume icon and an empty phase text.
	 */
	private void updateCourseStatus() {
		int downloadStatus = mStoreCourse.getStatus();
		if (downloadStatus == 0) {
			mDownloadStartLayout.setVisibility(View.GONE);
			mDownloadProgressLayout.setVisibility(View.GONE);
		} else if (downloadStatus == 1 || downloadStatus == 4) {
			mDownloadStartLayout.setVisibility(View.VISIBLE);
			mDownloadProgressLayout.setVisibility(View.GONE);
			mDownloadStartButton
					.setText(R.string.my_store_course_download);
		} else if (downloadStatus == 2) {
			mDownloadStartLayout.setVisibility(View.GONE);
			mDownloadProgressLayout.setVisibility(View.VISIBLE);
			int percentage = mStoreCourse.getProgress();
			mDownloadProgressBar.setProgress(percentage);
			mDownloadProgressTextView.setText(String.format("%d%%", percentage));
			mDownloadSizeTextView.setText(getDownloadSizeDisplay(mStoreCourse));

			PackageManagerPool packageManagerPool = ManagerFactory
					.managerFactory().packageManagerPool();
			if (packageManagerPool.hasPackageManager(mStoreCourse.getId())) {
				PackageManager packageManager = packageManagerPool
						.getPackageManager(mStoreCourse.getId());
				// A pooled download keeps running with no callback after onDestroy or the back key
				// detaches it; attaching the callback here brings its updates back to these views.
				packageManager.setPackageManagerCallback(mPackageManagerCallback);
				mDownloadProgressButton
						.setBackgroundResource(R.drawable.course_download_progress_pause);
				updateDownloadStatusView(percentage);
			} else {
				mDownloadProgressButton
						.setBackgroundResource(R.drawable.course_download_progress_resume);
				clearDownloadStatusView();
			}
		} else {
			mDownloadStartLayout.setVisibility(View.VISIBLE);
			mDownloadProgressLayout.setVisibility(View.GONE);
			mDownloadStartButton
					.setText(R.string.my_store_course_learn);
		}
	}

	/**
	 * 包下载点击请求操作
	 * 
	 * @param fromHeader
	 */
	private void performPackageDownload(final boolean fromHeader) {
		// The checks run in order: the course link field, then connectivity, then the Wi-Fi-only
		// setting. Link "1" shows a download error and link "0" shows the expired message with the
		// getLimit date, and both return. Any exception thrown by these checks is swallowed and
		// the flow goes on to the network checks.
		SharedPreferences preferences = getSharedPreferences(
				"BankAppSharedPreference", Activity.MODE_PRIVATE);
		boolean settingWifi = preferences.getBoolean(
				"BankAppSharedPreferenceKeySettingWifi", false);
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		try {
			if (mStoreCourse.getLink().equals("1")) {
				Toast.makeText(getApplicationContext(),
						R.string.package_download_error_remind,
						Toast.LENGTH_LONG).show();
				return;
			} else if (mStoreCourse.getLink().equals("0")) {//过期拦截
				Date expiredDate = mStoreCourse.getLimit();
				Toast.makeText(
						getApplicationContext(),
						String.format(getApplicationContext()
								.getResources()
								.getString(
										R.string.my_store_course_expired_message),
								DateUtil.toDateString(expiredDate)),
						Toast.LENGTH_LONG).show();
				return;
			}
		} catch (Exception e) {

		}

		// Any active network that is connected or connecting counts; with none, a toast is shown
		// and nothing starts.
		boolean isConnectOrConnecting = false;
		if (manager != null) {
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null && info.isConnectedOrConnecting()) {
				isConnectOrConnecting = true;
			}
		}

		if (!isConnectOrConnecting) {
			// 无网络
			Toast.makeText(getApplicationContext(),
					R.string.package_download_none_network_message,
					Toast.LENGTH_SHORT).show();
		} else {
			// The Wi-Fi-only flag is cleared locally when Wi-Fi is up, so the confirm dialog
			// appears only when the setting is on and Wi-Fi is down. Confirming still downloads
			// over the current network.
			if (settingWifi) {
				NetworkInfo wifiInfo = manager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
					settingWifi = false;
				}
			}

			if (settingWifi) {
				// 提示切换网络
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.package_download_none_wifi_confirm);
				builder.setPositiveButton(R.string.dialog_confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								handlePackageDownload(fromHeader);
							}
						});
				builder.setNegativeButton(R.string.dialog_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			} else {
				// 直接开始下载
				handlePackageDownload(fromHeader);
			}
		}
	}

	/**
	 * 显示下载说明
	 */
	private void showDownMind() {
		// The note appears only while the firstDownload key is missing from the preference file.
		// The key is written before the dialog is shown, so later calls find it and skip the
		// dialog.
		SharedPreferences preferences = getSharedPreferences(
				"BankAppSharedPreference", Activity.MODE_PRIVATE);
		String key = preferences
				.getString("firstDownload", null);
		if (key == null) {
			preferences.edit().putString("firstDownload", "1").commit();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.package_download_remind);
			builder.setPositiveButton("我知道了",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

	/**
	 * 处理下载请求
	 * 
	 * @param fromHeader
	 */
	private void handlePackageDownload(boolean fromHeader) {
		// fromHeader true comes from the start button: a manager is created only if none is
		// pooled, then the view switches to the progress layout and draws the current progress.
		// false comes from the control button, which calls this only when no manager is pooled, so
		// that path always creates one and changes only the icon.
		if (fromHeader) {
			PackageManagerPool packageManagerPool = ManagerFactory
					.managerFactory().packageManagerPool();

			if (!packageManagerPool.hasPackageManager(mStoreCourse.getId())) {
				PackageManager packageManager = new PackageManager(this);
				packageManager.requestPackage(mStoreCourse, mPackageManagerCallback);
				// The pool entry is what updateCourseStatus, the control button, onKeyDown and
				// onDestroy look up by course id.
				packageManagerPool.addPackageManager(packageManager);
			}
			int percentage = mStoreCourse.getProgress();
			mDownloadProgressBar.setProgress(percentage);
			mDownloadProgressTextView.setText(String.format("%d%%", percentage));
			mDownloadSizeTextView
					.setText(getDownloadSizeDisplay(mStoreCourse));
			updateDownloadStatusView(percentage);

			mDownloadProgressButton
					.setBackgroundResource(R.drawable.course_download_progress_pause);

			// Switches to the progress layout directly, without waiting for the course status to
			// change.
			mDownloadStartLayout.setVisibility(View.GONE);
			mDownloadProgressLayout.setVisibility(View.VISIBLE);

		} else {
			PackageManagerPool packageManagerPool = ManagerFactory
					.managerFactory().packageManagerPool();

			PackageManager packageManager = new PackageManager(this);
			packageManager.requestPackage(mStoreCourse, mPackageManagerCallback);
			packageManagerPool.addPackageManager(packageManager);
			mDownloadProgressButton
					.setBackgroundResource(R.drawable.course_download_progress_pause);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back detaches the package callback and saves the course through updateStoreCourse with
		// true, but only while a download is pooled. The event is not consumed, so super still
		// handles the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PackageManagerPool packageManagerPool = ManagerFactory
					.managerFactory().packageManagerPool();
			if (packageManagerPool.hasPackageManager(mStoreCourse.getId())) {
				PackageManager packageManager = packageManagerPool
						.getPackageManager(mStoreCourse.getId());
				packageManager.setPackageManagerCallback(null);

				CourseManager courseManager = ManagerFactory.managerFactory()
						.courseManager();
				courseManager.updateStoreCourse(mStoreCourse, true);
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// The menu key opens the same notes and bookmarks screen as the header menu.
			Intent i = new Intent(this, HeaderMenuNoteBookmarkActivity.class);
			i.putExtra("GenericActivityCoursePositionInt", mStoreCoursePosition);
			startActivity(i);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Converts bytes to megabytes with two decimals: 5,242,880 bytes gives 大小: 5.00M. A size of 0
	 * or less gives an empty string.
	 */
	private String getDownloadSizeDisplay(StoreCourse storeCourse) {
		String sizeString = "";
		long size = storeCourse.getSize();
		if (size > 0) {
			double mBytes = size / 1024.0 / 1024.0;
			sizeString = String.format("大小: %.2fM", mBytes);
		}
		return sizeString;
	}

	/**
	 * Maps progress to a phase text: 100 gives empty text, 98 and 99 the finishing text, 97 the
	 * extracting text, and anything below 97 the downloading text. The 97 threshold is the same
	 * one the control button uses, which no longer cancels from 97 on.
	 */
	private void updateDownloadStatusView(int percentage) {
		if (percentage == 100) {
			mDownloadStatusTextView.setText("");
		} else if (percentage >= 98) {
			mDownloadStatusTextView
					.setText(R.string.my_store_course_download_status_finishing);
		} else if (percentage >= 97) {
			mDownloadStatusTextView
					.setText(R.string.my_store_course_download_status_extracting);
		} else {
			mDownloadStatusTextView
					.setText(R.string.my_store_course_download_status_downloading);
		}
	}

	private void clearDownloadStatusView() {
		mDownloadStatusTextView.setText("");
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Matches only the i_know_button1 id, and that case does nothing; the button's real action is
	 * the listener set in onCreate.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.i_know_button1:

			break;
		default:
			break;
		}
	}

	/**
	 * Feeds the lesson list from mStoreCourse's lessons. The count is 0 when the course or its
	 * lesson list is null, and the item and the item id are both just the position.
	 */
	class DownloadLessonListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return (mStoreCourse.getCourse() != null && mStoreCourse
					.getCourse().getLessons() != null) ? mStoreCourse
					.getCourse().getLessons().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row index given to the constructor and the lesson-manager callback bound in init
			// are fixed when the view is created, so a view is reused only for its own row.
			if (convertView == null
					|| ((LessonItemView) convertView).mIndex != position + 1) {

				// The row number is 1-based, so position 0 becomes index 1; startDownload sends
				// this number as lessonIndex in the analytics event.
				convertView = new LessonItemView(
						MyStoreCourseDetailActivity.this, mStoreCourse
								.getCourse().getLessons().get(position),
						position + 1);
			}
			((LessonItemView) convertView).updateLayout(mStoreCourse
					.getCourse().getLessons().get(position));
			return convertView;
		}

	}

	/**
	 * One lesson row. It is its own click listener and also the LessonManager callback for its
	 * lesson, so download progress and completion redraw this row directly.
	 */
	public class LessonItemView extends RelativeLayout implements
			OnClickListener, LessonManagerCallback {

		private Context mContext;
		private Lesson mLesson;
		private TextView mLessonTitleTextView;
		private TextView mLessonSizeTextView;
		private TextView mChapterNoScoreTextView;
		private TextView mChapterScoreYes;
		private TextView mChapterScoreMinute;
		private TextView mLessonDeadlineTextView;
		private ImageButton mPauseImageButton;
		private ProgressBar mStudyProgress;
		private RelativeLayout mLessonTitleTextViewLayot;
		private View mTeacherCloseLayout;
		/**
		 * 1-based row number, fixed at construction.
		 */
		private int mIndex;

		private ImageView mCheckImage;

		/**
		 * init inflates the layout and registers the row with any pooled lesson manager, so a row
		 * rebuilt by the adapter picks up a download that is already running.
		 */
		public LessonItemView(Context context, Lesson lesson, int index) {
			super(context);
			mContext = context;
			mLesson = lesson;
			mIndex   = index;
			init();
		}

		private void init() {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.lesson_downloading_item_new, this);

			mLessonTitleTextViewLayot = (RelativeLayout) findViewById(R.id.lesson_title_textView_layout);
			mLessonTitleTextView = (TextView) findViewById(R.id.lesson_title_textView);
			mLessonSizeTextView = (TextView) findViewById(R.id.lesson_size_textView);
			mLessonDeadlineTextView = (TextView) findViewById(R.id.deadline_time_textview);
			mChapterNoScoreTextView = (TextView) findViewById(R.id.chapter_no_score_textview);
			mChapterScoreYes = (TextView) findViewById(R.id.chapter_score_yes);
			mChapterScoreMinute = (TextView) findViewById(R.id.chapter_score_minute);
			mPauseImageButton = (ImageButton) findViewById(R.id.pause_imageButton);
			mStudyProgress = (ProgressBar) findViewById(R.id.study_progressbar);
			mTeacherCloseLayout = findViewById(R.id.teacher_close_layout);

			mPauseImageButton.setOnClickListener(this);
			mCheckImage = (ImageView) findViewById(R.id.check_imageView1);
			mCheckImage.setOnClickListener(this);
			// Zip courses always open CourseDirectoryActivity; other courses open
			// ChapterDetailActivity unless the lesson status is 0. Both pass the lesson index as
			// the lesson position and also as the section position.
			findViewById(R.id.lesson_process_layout).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							if( mStoreCourse.isZipCourse() || mLesson.getLessonStatus() != 0){//教师关闭的不让进入
								isLearned = true;
								if(mStoreCourse.isZipCourse()){
									Intent intent = new Intent(
										MyStoreCourseDetailActivity.this,
										CourseDirectoryActivity.class);
									intent.putExtra(
										"GenericActivityCourseLessonPositionInt", mLesson.getIndex());
									intent.putExtra(
										"GenericActivityCoursePositionInt", mStoreCoursePosition);
									intent.putExtra("GenericActivityCourseLessonSectionPositionInt", mLesson.getIndex());
									startActivity(intent);
								} else {
									Intent intent = new Intent(
											MyStoreCourseDetailActivity.this,
											ChapterDetailActivity.class);
									intent.putExtra(
											"GenericActivityCourseLessonPositionInt",
											mLesson.getIndex());
									intent.putExtra(
											"GenericActivityCoursePositionInt",
											mStoreCoursePosition);
									intent.putExtra(
											"GenericActivityCourseLessonSectionPositionInt",
											mLesson.getIndex());
									
									startActivity(intent);
								}
							}
						}
					});

			// Re-download is offered only for lessons that can be opened and have at least one
			// resource in the map. Confirming still respects the pool's download limit, and for
			// non-zip courses reDownloadSource runs before startDownload.
			findViewById(R.id.lesson_process_layout).setOnLongClickListener(
					new OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							// Returning false when no re-download is offered leaves the long press
							// unconsumed, so on release the platform may also run the click handler set above.
							if((!mStoreCourse.isZipCourse() && mLesson.getLessonStatus() == 0) || mLesson.getLessonResourceMap().size() == 0){
								return false;
							}
							AlertDialog.Builder builder = new AlertDialog.Builder(
									mContext);
							builder.setMessage("是否重新下载！");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											dialog.cancel();
											if (!ManagerFactory.managerFactory().lessonManagerPool().canAddDownload()) {
												Toast.makeText(mContext, "只允许同时下载三个单元的资源！",
														Toast.LENGTH_LONG).show();
												return;
											}
											if(!mStoreCourse.isZipCourse()){
												mLesson.reDownloadSource();
											}
											startDownload();
										}
									});
							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
							builder.create().show();
							return true;
						}
					});
			// The title area opens a lesson by the same rules as the progress area above.
			mLessonTitleTextViewLayot
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(mStoreCourse.isZipCourse() || mLesson.getLessonStatus() != 0){
								isLearned = true;
								if(mStoreCourse.isZipCourse()){
									Intent intent = new Intent(
										MyStoreCourseDetailActivity.this,
										CourseDirectoryActivity.class);
									intent.putExtra(
											"GenericActivityCourseLessonPositionInt",
											mLesson.getIndex());
									intent.putExtra(
											"GenericActivityCoursePositionInt",
											mStoreCoursePosition);
									intent.putExtra("GenericActivityCourseLessonSectionPositionInt", mLesson.getIndex());
									startActivity(intent);
								} else {
									Intent intent = new Intent(
											MyStoreCourseDetailActivity.this,
											ChapterDetailActivity.class);
									intent.putExtra(
											"GenericActivityCourseLessonPositionInt",
											mLesson.getIndex());
									intent.putExtra(
											"GenericActivityCoursePositionInt",
											mStoreCoursePosition);
									intent.putExtra(
											"GenericActivityCourseLessonSectionPositionInt",
											mLesson.getIndex());
									
									startActivity(intent);
								}
							}
						}
					});

			// Registers this row only when a manager already exists; new managers are created in
			// startDownload, which passes this row to them directly.
			if (ManagerFactory
					.managerFactory()
					.lessonManagerPool()
					.hasLessonManager(
							mStoreCourse.getId() + "-" + mLesson.getId())) {
				ManagerFactory
						.managerFactory()
						.lessonManagerPool()
						.getLessonManager(
								mStoreCourse.getId() + "-" + mLesson.getId())
						.setLessonManagerCallback(this);
			}
		}

		/**
		 * Redraws the row from the lesson's download status. Titles longer than 18 characters are
		 * cut to the first 18 plus "...", so a 20-character title shows 18 characters and the
		 * dots, while an 18-character title is kept whole. Each pass first hides the study area
		 * and the size text, then the status branch shows what applies.
		 */
		public void updateLayout(Lesson lesson) {
			mLesson = lesson;
			String title = "";
			if (mLesson.getTitle().length() > 18) {
				title = mLesson.getTitle().substring(0, 18) + "...";
			} else {
				title = mLesson.getTitle();
			}
			mLessonTitleTextView.setText(title);
			findViewById(R.id.lesson_process_layout).setVisibility(View.GONE);
			mLessonTitleTextViewLayot.setBackgroundColor(getResources()
					.getColor(R.color.white));
			mLessonSizeTextView.setVisibility(View.GONE);
			// While downloading, zip courses show getProgress and other courses show
			// getDownloadProgress; a paused lesson always shows getProgress.
			if (mLesson.getStatus(mStoreCourse.isZipCourse()) == 2) {// 正在下载
				if(mStoreCourse.isZipCourse()){
					mLessonSizeTextView.setText(mLesson.getProgress() + "%");				
				}else{
					mLessonSizeTextView.setText(mLesson.getDownloadProgress() + "%");	
				}
				mLessonSizeTextView.setVisibility(View.VISIBLE);
				mCheckImage.setVisibility(View.GONE);
				mPauseImageButton.setVisibility(View.VISIBLE);
			} else if (mLesson.getStatus(mStoreCourse.isZipCourse()) == 3) {// 暂停下载
				mLessonSizeTextView.setText(mLesson.getProgress() + "%");
				mLessonSizeTextView.setVisibility(View.VISIBLE);
				mCheckImage.setVisibility(View.VISIBLE);
				mPauseImageButton.setVisibility(View.GONE);
			} else if (mLesson.getStatus(mStoreCourse.isZipCourse()) == 1) {// 下载完成
				mLessonSizeTextView.setVisibility(View.GONE);
				mCheckImage.setVisibility(View.GONE);
				mPauseImageButton.setVisibility(View.GONE);
				setDownloadProccess(0, 0, false);
				mLessonTitleTextViewLayot.setBackgroundColor(Color.rgb(243,
						243, 243));
			} else if (mLesson.getStatus(mStoreCourse.isZipCourse()) == 4) {
				setDownloadProccess(-1, 0, true);
			} else {// 未开始下载
				mCheckImage.setVisibility(View.VISIBLE);
				mLessonSizeTextView.setVisibility(View.GONE);
				mPauseImageButton.setVisibility(View.GONE);
			}
			
			// A closed lesson in a non-zip course hides the download check and the study area
			// whatever its download status, overriding the branches above.
			if (!mStoreCourse.isZipCourse() && lesson.getLessonStatus() == 0) {//课程关闭状态
				mTeacherCloseLayout.setVisibility(View.VISIBLE);
				mCheckImage.setVisibility(View.GONE);
				findViewById(R.id.lesson_process_layout).setVisibility(View.GONE);
			}else{
				mTeacherCloseLayout.setVisibility(View.GONE);
			}

			// The deadline shows only for downloaded lessons whose expiry date has already passed;
			// a lesson that is still within its deadline, or has none, hides both views.
			if((mLesson.getStatus(mStoreCourse.isZipCourse()) == 1)&&(lesson.getExpireDate() != null)
					&& lesson.getExpireDate().before(Calendar.getInstance().getTime())) {
				mLessonDeadlineTextView.setVisibility(View.VISIBLE);
				mLessonDeadlineTextView.setText(String.format("截止时间：%s", DateUtil
						.toDateString1(lesson.getExpireDate())));
				findViewById(R.id.deadline_remind).setVisibility(View.VISIBLE);
			} else {
				mLessonDeadlineTextView.setVisibility(View.GONE);
				findViewById(R.id.deadline_remind).setVisibility(View.GONE);
			}
		}

		/**
		 * Switches the row to the downloading look: the pause button shows, and the check, the
		 * size and the study area are hidden.
		 */
		private void proccess() {
			mLessonSizeTextView.setVisibility(View.GONE);
			mPauseImageButton.setVisibility(View.VISIBLE);
			findViewById(R.id.lesson_process_layout).setVisibility(View.GONE);
			mLessonTitleTextViewLayot.setBackgroundColor(getResources()
					.getColor(R.color.white));
			mCheckImage.setVisibility(View.GONE);
		}

		/**
		 * Marks the lesson as status 2 before the request so that status checks in the callbacks
		 * see it as downloading. An existing pooled manager is kept, so a second request is never
		 * started for the same key, but the analytics event is sent on every call.
		 */
		public void startDownload() {
			proccess();
			mLesson.setStatus(2);
			if (!ManagerFactory
					.managerFactory()
					.lessonManagerPool()
					.hasLessonManager(
							mStoreCourse.getId() + "-" + mLesson.getId())) {
				LessonManager lessonManager = new LessonManager(mContext);
				lessonManager.requestLesson(mStoreCourse, mLesson, this);
				ManagerFactory.managerFactory().lessonManagerPool()
						.addLessonManager(lessonManager);
			}

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("userId", "" + ManagerFactory.managerFactory().accountManager()
					.getUser().getUserID());
			map.put("userName", ManagerFactory.managerFactory()
					.accountManager().getUser().getName());
			map.put("courseID", mStoreCourse.getCourse().getId());
			map.put("lessonIndex", "" + mIndex);
			MobclickAgent.onEvent(MyStoreCourseDetailActivity.this,
					"LESSON_DOWNLOAD_BEGIN", map);
		}

		/**
		 * Resets the lesson to not started: length 0, status 0, unchecked.
		 */
		public void cancel() {
			mPauseImageButton.setVisibility(View.GONE);
			mLessonSizeTextView.setVisibility(View.GONE);
			mLesson.setLength(0);
			mLesson.setStatus(0);
			mLesson.setChecked(false);
		}

		/**
		 * Has three modes: proccess -1 with display marks the lesson status 4 and hides its
		 * buttons unless the lesson is paused (status 3); display alone writes the percent;
		 * display false shows the study area instead.
		 */
		public void setDownloadProccess(int proccess, int downloaded,
				boolean display) {
			findViewById(R.id.lesson_process_layout).setVisibility(View.GONE);
			if (proccess == -1 && display) {
				if(mLesson.getStatus(mStoreCourse.isZipCourse()) != 3 ){
					mPauseImageButton.setVisibility(View.GONE);
					mCheckImage.setVisibility(View.GONE);
					mLesson.setStatus(4);
				}

			} else if (display) {
				mLessonSizeTextView.setVisibility(View.VISIBLE);
				mLessonSizeTextView.setText(proccess + "%");
			} else if (!display) {
				mPauseImageButton.setVisibility(View.GONE);
				mLessonSizeTextView.setVisibility(View.GONE);
				mCheckImage.setVisibility(View.GONE);
				findViewById(R.id.lesson_process_layout).setVisibility(
						View.VISIBLE);
				LearnProgress lp = null;
				// Non-zip courses compute the progress over the number of sections, and only when
				// a record exists for the lesson.
				if(mStoreCourse.isZipCourse()){
					// Zip courses count the lesson's pages; a lesson with no stored record gets
					// the empty progress below.
					lp = mLessonProgress.get(Integer.valueOf(mLesson.getId()));
					if (lp != null)
						lp.calc(mLesson.getPageSize());
				} else if (mLessonProgress.containsKey(Integer.valueOf(mLesson.getId()))) {
					lp = mLessonProgress.get(Integer.valueOf(mLesson.getId()));
					lp.calc(mLesson.getSections().size());
				}
				if (lp == null) {
					lp = new LearnProgress();
				}
				String time = TimeUtil.timeToString(lp.getStudyTime());
				String progress = lp.getProgress() + "%";
				mStudyProgress.setProgress(lp.getProgress());

				// The score is capped at 100 for display: 120 shows as 100, while 85 shows as 85.
				mChapterScoreYes.setText("" + (lp.getScore() <= 100 ? lp.getScore() : 100));

				((TextView) findViewById(R.id.lesson_process_layout)
						.findViewById(R.id.listview_status_textview))
						.setText(progress);
				((TextView) findViewById(R.id.lesson_process_layout)
						.findViewById(R.id.study_time_textview)).setText("累计时间："
						+ time);
			}
		}

		public Lesson getLesson() {
			return mLesson;
		}

		/**
		 * Stops and removes any pooled manager for this lesson and marks it paused (status 3),
		 * which also keeps setDownloadProccess from moving it to status 4.
		 */
		public void pause() {
			if (ManagerFactory
					.managerFactory()
					.lessonManagerPool()
					.hasLessonManager(
							mStoreCourse.getId() + "-" + mLesson.getId())) {
				ManagerFactory
						.managerFactory()
						.lessonManagerPool()
						.getLessonManager(
								mStoreCourse.getId() + "-" + mLesson.getId())
						.cancelPackageRequest();
				ManagerFactory
						.managerFactory()
						.lessonManagerPool()
						.removeLessonManager(
								mStoreCourse.getId() + "-" + mLesson.getId());
			}
			mPauseImageButton.setVisibility(View.GONE);
			mCheckImage.setVisibility(View.VISIBLE);
			mLesson.setStatus(3);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Starting needs a free slot in the lesson pool; when canAddDownload is false a toast
			// reports the limit and nothing changes.
			case R.id.check_imageView1:
				if (!ManagerFactory.managerFactory().lessonManagerPool()
						.canAddDownload()) {
					Toast.makeText(mContext, "只允许同时下载三个单元的资源！",
							Toast.LENGTH_LONG).show();
					return;
				}
				// INVISIBLE keeps the icon's layout space, unlike the GONE used elsewhere in this
				// row.
				mCheckImage.setVisibility(View.INVISIBLE);
				mLessonSizeTextView.setVisibility(View.VISIBLE);
				mPauseImageButton.setVisibility(View.VISIBLE);
				mLesson.setChecked(true);
				startDownload();
				break;
			case R.id.pause_imageButton:
				// A downloaded lesson (status 1) ignores the pause button.
				if (mLesson.getStatus(mStoreCourse.isZipCourse()) != 1) {
					pause();
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Finishing with the lesson not at status 1 means some resources failed, so the lesson is
		 * paused and can be started again; otherwise the row switches to its study view.
		 */
		@Override
		public void onLessonRequestFinish() {
			if (mLesson.getStatus(mStoreCourse.isZipCourse()) != 1) {
				Toast.makeText(mContext, "部分资源下载失败！", Toast.LENGTH_SHORT)
						.show();
				pause();
			} else {
				mPauseImageButton.setVisibility(View.GONE);
				// With display false, setDownloadProccess fills the study area from
				// mLessonProgress as last loaded; it does not query the database again.
				setDownloadProccess(0, 0, false);
				mLesson.setChecked(false);
				mLessonTitleTextViewLayot.setBackgroundColor(Color.rgb(243,
						243, 243));
			}
		}

		/**
		 * Progress is drawn only while the lesson is still at status 2, so updates that arrive
		 * after a pause are ignored. The text shows the lesson's own progress value, because
		 * setDownloadProccess displays only its first argument.
		 */
		@Override
		public void onLessonRequestProcess(int percentage) {
			if (mLesson.getStatus(mStoreCourse.isZipCourse()) == 2) {
				if(mStoreCourse.isZipCourse()){
					setDownloadProccess(mLesson.getProgress(), percentage, true);				
				} else {
					setDownloadProccess(mLesson.getDownloadProgress(), percentage, true);
				}
			}
		}

		/**
		 * A failure pauses the lesson, which already cancels and removes its manager, then
		 * restores the check icon so the download can be started again.
		 */
		@Override
		public void onLessonRequestFail(String error) {
			Toast.makeText(mContext, "下载失败！", Toast.LENGTH_SHORT).show();
			pause();
			mPauseImageButton.setVisibility(View.GONE);
			mCheckImage.setVisibility(View.VISIBLE);
			ManagerFactory.managerFactory().lessonManagerPool()
					.removeLessonManager(
							mStoreCourse.getId() + "-" + mLesson.getId());
		}

	}

	/**
	 * Status 3 shows the lesson list, creating the adapter only on the first call, and hides the
	 * frame layout; any other status shows a centered no-unit placeholder and makes the frame
	 * visible. Both branches clear the container first, so repeated calls never stack views.
	 */
	private void showCourseDir(boolean show) {
		if (mStoreCourse.getStatus() == 3) {
			mCourseDirScrollView.removeAllViews();
			mCourseDirScrollView.addView(mWaitForDownloadListView);
			if (mDownloadAdapter == null) {
				mDownloadAdapter = new DownloadLessonListViewAdapter();
				mWaitForDownloadListView.setAdapter(mDownloadAdapter);
			}
			mCourseDetailFrameLayout.setVisibility(View.GONE);
		} else {
			mCourseDirScrollView.removeAllViews();
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.no_unit_layout, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			view.setLayoutParams(params);
			mCourseDirScrollView.addView(view);
			mCourseDetailFrameLayout.setVisibility(View.VISIBLE);
		}
		mCourseDirScrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * Replaces mLessonProgress from StudyRecordDao using the query that matches the course kind.
	 * The id is trimmed before parsing, so " 42" reads as 42.
	 */
	private void updateLearnProgress() {
		if(mStoreCourse.isZipCourse()){//zip课程
			mLessonProgress = StudyRecordDao.getInstance(this)
					.getLessonsProgress(Integer.valueOf(mStoreCourse.getId().trim()));
		} else {//mooc课程
			mLessonProgress = StudyRecordDao.getInstance(this)
					.getMoocLessonsProgress(Integer.valueOf(mStoreCourse.getId().trim()));
		}
	}

}
