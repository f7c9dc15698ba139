/*
 * Shows one page of a lesson section at a time, lets the learner move between pages, bookmark them
 * and write a note, and records study time, completion and score for each page. onCreate reads the
 * course id and the lesson, section and page positions from the intent; iniData wires the toolbar
 * and the page-view callbacks and loads the page's records through initPageData; setLessonSection
 * renders the page, first when the course-config reply arrives. Page turns and onDestroy call
 * countPageView, which adds the seconds counted by a background Timer into a local and a sync
 * StudyRecord and recomputes section progress. Audio, video, recording and role-play items are
 * each tracked in their own field, so starting one stops the others, and the lifecycle callbacks
 * stop or pause them.
 */
package com.syrarel.umooc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.chatlib.utils.MediaUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.syrarel.common.view.UToast;
import com.syrarel.common.view.course.study.PracticeTimeView;
import com.syrarel.cordova.listener.Recorder;
import com.syrarel.core.event.DataBaseObservable;
import com.syrarel.core.interfaces.IStudy;
import com.syrarel.core.utils.PermissionCheckUtils;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.api.course.CourseConfigApi;
import com.syrarel.umooc.course.bookmark.dao.BookmarkDao;
import com.syrarel.umooc.course.bookmark.model.BookMarkModel;
import com.syrarel.umooc.course.note.dao.NoteDao;
import com.syrarel.umooc.course.note.model.NoteModel;
import com.mivatro.services.course.dto.Glossary;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.LessonFileItem;
import com.syrarel.umooc.courseparse.LessonLEIAudioResponseItem;
import com.syrarel.umooc.courseparse.LessonLEIPracticeItem;
import com.syrarel.umooc.courseparse.LessonLEIRolePlayItem;
import com.syrarel.umooc.courseparse.LessonNoteTextItem;
import com.syrarel.umooc.courseparse.LessonOptionTestItem;
import com.syrarel.umooc.courseparse.LessonSection;
import com.syrarel.umooc.courseparse.LessonSectionItem;
import com.syrarel.umooc.courseparse.LessonStatementTestItem;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.dto.CourseConfigDTO;
import com.syrarel.umooc.filepreview.FilePreviewActivity;
import com.syrarel.umooc.interfaces.FileCallback;
import com.syrarel.umooc.manager.CourseManager;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.mivatro.services.core.Account;
import com.syrarel.umooc.model.LastCourseLearnPage;
import com.mivatro.services.resource.CoursePageDownloadModel;
import com.syrarel.umooc.record.dao.StudyRecordDao;
import com.syrarel.umooc.record.dao.SyncRecordDao;
import com.syrarel.umooc.record.manager.StudyRecordManager;
import com.mivatro.services.course.dto.LearnProgress;
import com.syrarel.umooc.record.model.Question;
import com.syrarel.umooc.record.table.StudyRecord;
import com.syrarel.umooc.service.SyncService;
import com.syrarel.umooc.util.CoursePageUtil;
import com.syrarel.umooc.util.DialogUtil;
import com.syrarel.umooc.util.FileUtil;
import com.syrarel.umooc.util.JsonUtil;
import com.syrarel.umooc.util.LogUtil;
import com.syrarel.umooc.util.MetrisUtil;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.StyleUtil;
import com.syrarel.umooc.util.TimeUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.view.CourseLearnPageFileItemView;
import com.syrarel.umooc.view.CourseLearnPageItemView;
import com.syrarel.umooc.view.CourseLearnPageLEIAudioItemView;
import com.syrarel.umooc.view.CourseLearnPageLEIAudioResponseItemView;
import com.syrarel.umooc.view.CourseLearnPageLEIPracticeItemView;
import com.syrarel.umooc.view.CourseLearnPageLEIRolePlayItemView;
import com.syrarel.umooc.view.CourseLearnPageLEIVideoItemView;
import com.syrarel.umooc.view.CourseLearnPageView;
import com.syrarel.umooc.view.GenericHeaderView;
import com.mivatro.uilib.MyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FileCallback and IStudy; the overrides shown are courseConfig and studyRecord, which
 * return the loaded course config and the current page's local study record.
 */
public class CourseLearnActivity extends AppCompatActivity implements FileCallback , IStudy{
	private GenericHeaderView genericHeaderView ;
	private Dialog diyDialog ;
	/**
	 * Request codes for started screens; only codes 0 and 1 have cases in onActivityResult.
	 */
	private static final int COURSE_LEARN_ACTIVITY_DIRECTORY_REQUEST = 0;
	private static final int COURSE_LEARN_ACTIVITY_OPTION_TEST_RESULT_REQUEST = 1;
	private static final int COURSE_LEARN_ACTIVITY_OPTION_VIDEOPLAY_REQUEST = 2;

	/**
	 * Read only by onKeyDown: while true, the back key switches to portrait instead of leaving the
	 * page.
	 */
	private boolean isLandscape = false;
	private StoreCourse mStoreCourse;
	private Lesson mLesson;
	/**
	 * Sections of the current lesson; mPages holds the pages of the section at
	 * mCurrentLessonSectionIndex, and mPageIndex indexes into mPages.
	 */
	private ArrayList<LessonSection> mLessonSections;
	private ArrayList<LessonSection> mPages;

	private ImageView mCourseBackButton;
	private ImageView mCourseNextButton;
	private ImageButton mCourseBookmarkButton;
	private ImageView mCourseNoteButton;

	private ImageView mCourseLearnSnapImaveView;
	private ScrollView mCourseLearnPageScrollView;
	private TextView mPageNumberTextView;
	private TextView learnNowPagePosition ;
	private TextView learnNowPageScore ;
	/**
	 * Any message it receives hides the page-number view; showPageView removes pending message 0
	 * before refreshing.
	 */
	private Handler mPageNumberHandler;
	public CourseLearnPageView mCourseLearnPageView;

	private TextView mGlossaryTextView;
	private RelativeLayout mGlossaryViewLayout;

	private long pageStaySeconds = 0; // 当前页停留的秒数
	/**
	 * Positions from the intent, with -1 meaning not given; iniData replaces the -1 values before
	 * any list lookup.
	 */
	private int mLessonPosition;
	private int mCurrentLessonSectionIndex;
	private int mPageIndex;
	/**
	 * Added to the counted stay seconds in countPageView and then reset to zero, so it is credited
	 * once.
	 */
	private float mVideoPlayTime;

	/**
	 * Key of the form "lesson-section", e.g. "2-0", used to store and restore the last page index
	 * in the course's map.
	 */
	private String mLessonSectionStr;
	/**
	 * Loaded per page by initPageData; null means the page has no saved note or bookmark.
	 */
	private NoteModel mNote;
	private BookMarkModel mBookmarkModel;

	private CourseLearnPageItemView mVideoPlayerItemView;
	private MediaPlayer mAudioPlayer;
	private Handler mAudioPlayerHandler;
	private Timer mAudioPlayerTimer;

	/**
	 * Each non-null field means that kind of media item is active; the is...Playing and
	 * is...Recording checks only test these fields for null.
	 */
	private CourseLearnPageItemView mCourseLearnPageAudioPlayView;
	private CourseLearnPageItemView mCourseLearnPageAudioRecordView;
	private CourseLearnPageItemView mCourseLearnPageVideoPlayView;
	/**
	 * Set when a role-play speaker is chosen; toolbar taps, back, page turns and lifecycle
	 * callbacks reset it to the selecting stage and null it.
	 */
	private CourseLearnPageLEIRolePlayItemView mCourseLearnPageLEIRolePlayItemView;
	/**
	 * Picture of the page being left, shown in the snapshot view while it slides out and recycled
	 * when that animation ends.
	 */
	private Bitmap snapshotBitmap;
	private PracticeTimeView practiceTimeView ;
	/**
	 * Set by showPracticeTimeView and cleared in onSubmit; while set and the countdown is visible,
	 * onExitCurrentPage asks before leaving.
	 */
	private Handler.Callback practiceTimerHandler ;
	private StudyRecordManager mRecordManager;
	/**
	 * Local and sync copies of the current page's study record, loaded by initPageData; every
	 * update in this class is written to both.
	 */
	private StudyRecord mStudyRecord ;
	private StudyRecord mSyncRecord ;
	/**
	 * When true, onResume reapplies style settings and re-renders the page once; iniData sets it
	 * false.
	 */
	private boolean mUpdateNeeded;
	private CourseConfigApi courseConfigApi ;
	private CourseConfigDTO courseConfigDTO ;
	private MyDialog progressDialog;
	private Dialog dialog;//弹出框
	private SharedPreferences videoremind;//视频弹出框的状态
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.courselearnactivity);
		// initViews must come first: iniData looks up the bookmark button through
		// genericHeaderView, and setLessonSection hides countdownTextView.
		initViews();

		// Keeps the screen on while the activity's window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Intent intent = getIntent();
		String courseID = getIntent().getStringExtra(IntentKeyCourseID);
		mStoreCourse = ManagerFactory.managerFactory()
				.courseManager().getStoreCourse(courseID);
		// The lesson position must be valid: iniData indexes the lesson list with it, and get(-1)
		// would throw.
		mLessonPosition = intent.getIntExtra(
				"GenericActivityCourseLessonPositionInt", -1);
		mCurrentLessonSectionIndex = intent.getIntExtra(
				"GenericActivityCourseLessonSectionPositionInt", -1);
		mPageIndex = intent.getIntExtra(
				"GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT", -1);
		// Resolves positions, wires the page view and loads the current page's records, so
		// mStudyRecord is set before showPageView reads it.
		iniData();

		// Shows a progress dialog; the page is rendered by setLessonSection when the config reply
		// arrives.
		getCourseConfig() ;
	}

	private void initViews() {
		genericHeaderView = (GenericHeaderView) findViewById(R.id.generic_header_view);
		genericHeaderView.showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops any tracked LEI video view in the layout and releases the player before
				// leaving.
				if (GSYVideoManager.instance().getMediaPlayer().isPlaying())
					stopVideo() ;
				GSYVideoPlayer.releaseAllVideos();
				// The callback gets null only when no timed practice is running, and only then
				// does the activity finish; a confirmed practice submit passes a non-null message,
				// so the page stays open.
				onExitCurrentPage(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						if (msg == null) {
							finish() ;
						}
						return false;
					}
				}) ;

			}
		}) ;

		practiceTimeView = (PracticeTimeView) findViewById(R.id.practice_time_view);
		// Countdown label used by setCountDownTime and hideCountDownTime and hidden on each
		// setLessonSection.
		countdownTextView = (TextView) findViewById(R.id.countdown);
	}

	public void hideCountDownTime() {
		countdownTextView.setVisibility(View.GONE);
	}

	/**
	 * time is in milliseconds. Zero shows the time-out text; up to 5 whole seconds use the
	 * inverted colours, e.g. 5999 gives 5999/1000 = 5, not above 5, so it is highlighted, while
	 * 6000 gives 6 and keeps the normal colours.
	 */
	public void setCountDownTime(long time) {
		countdownTextView.setVisibility(View.VISIBLE);
		if (time == 0) {
			countdownTextView.setText(R.string.hint_time_out);
			countdownTextView.setBackgroundResource(R.color.white);
			countdownTextView.setTextColor(getResources().getColorStateList(R.color.main_color));
		} else {
			if (time / 1000 > 5) {
				countdownTextView.setText(TimeUtil.lToS(time));
				countdownTextView.setBackgroundResource(R.color.white);
				countdownTextView.setTextColor(getResources().getColorStateList(R.color.main_color));
			} else {
				countdownTextView.setText(TimeUtil.lToS(time));
				countdownTextView.setBackgroundResource(R.color.main_color);
				countdownTextView.setTextColor(getResources().getColorStateList(R.color.white));
			}
		}
	}

	/**
	 * Shows the start panel for a timed practice with its question count and time, and keeps the
	 * handler so leaving the page can ask for submission first.
	 */
	public void showPracticeTimeView(int questionCount, long time, final Handler.Callback handler) {
		practiceTimerHandler = handler ;

		practiceTimeView.setVisibility(View.VISIBLE);
		practiceTimeView.setPracticeCount(questionCount);
		practiceTimeView.setPracticeTime(time);
		practiceTimeView.setOnStartPracticeClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the scroll to the top before the practice starts, then tells the handler
				// to start by passing a null message.
				mCourseLearnPageScrollView.scrollTo(0,0);
				mCourseLearnPageScrollView.smoothScrollTo(0,0);
				practiceTimeView.setVisibility(View.GONE);
				if (handler != null) {
					handler.handleMessage(null) ;
				}
			}
		});
	}

	public Account account() {
		return ManagerFactory.managerFactory().accountManager().getAccount();
	}

	public void showMsg(int msg, int duration) {
		showMsg(getResources().getString(msg), duration);
	}

	/**
	 * Null or empty text is dropped instead of showing an empty toast.
	 */
	public void showMsg(String msg, int duration) {
		if (!TextUtils.isEmpty(msg)) {
			UToast.makeText(this, msg, duration).show();
		}
	}
	
	public void iniData() {
		mRecordManager = new StudyRecordManager(getBaseContext());
		StyleUtil.checkSettingUpdate(CourseLearnActivity.this);
		// Without a section position the lesson position is used as the section index, e.g. lesson
		// 2 with section -1 opens section 2.
		if (mCurrentLessonSectionIndex == -1) {
			mCurrentLessonSectionIndex = mLessonPosition;
		}
		mLessonSectionStr = mLessonPosition + "-" + mCurrentLessonSectionIndex;
		mLesson = mStoreCourse.getCourse().getLessons().get(
				mLessonPosition);
		mLessonSections = mLesson.getSections();
		// mPages holds the pages of the chosen section; mPageIndex must stay within 0 to
		// mPages.size() - 1 for the lookups below.
		mPages = (mLessonSections.get(mCurrentLessonSectionIndex))
				.getPages();

		HashMap<String, String> eventData = new HashMap<String, String>();
		eventData.put("userId", "" + account().getUserID());
		eventData.put("courseId", mStoreCourse.getId());

		MobclickAgent.onEvent(CourseLearnActivity.this, "COURSE_OPEN",
				eventData);

		// No page given: the last page stored under the "lesson-section" key is used if present; a
		// missing map is replaced by an empty one so onDestroy can store into it.
		if (mPageIndex == -1) {
			HashMap<String, Integer> lastLearnPageIndexMap = mStoreCourse.getLastLearnPageIndex();
			if (lastLearnPageIndexMap != null) {
				if (lastLearnPageIndexMap.containsKey(mLessonSectionStr))
					mPageIndex = mStoreCourse.getLastLearnPageIndex()
							.get(mLessonSectionStr);
			} else
				mStoreCourse.setLastLearnPageIndex(new HashMap<String, Integer>());
		}
		// Falls back to the first page when neither the intent nor the stored map gave one.
		if (mPageIndex == -1) {
			mPageIndex = 0;
		}

		learnNowPagePosition = (TextView) findViewById(R.id.learn_page_this_now) ;
		learnNowPageScore = (TextView) findViewById(R.id.learn_page_this_core) ;

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		mCourseBookmarkButton = (ImageButton) genericHeaderView
				.findViewById(R.id.header_right_button);

		// Handles taps in a fixed order: an active role play is reset, then playing audio or a
		// recording is stopped, and only when none is active is the bookmark toggled.
		genericHeaderView.setRightButton(R.drawable.course_learn_bookmark_indicator, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mCourseLearnPageLEIRolePlayItemView != null) {
					mCourseLearnPageLEIRolePlayItemView
							.setStage(CourseLearnPageLEIRolePlayItemView.COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_SELECTING);
					mCourseLearnPageLEIRolePlayItemView = null;
				} else if (isCourseLEIAudioPlaying()) {
					stopCourseLEIAudioPlaying();
				} else if (isCourseLEIAudioRecording()) {
					stopCourseLEIAudioRecording();
				} else {

					// Ids sent to the server and stored with the bookmark; the lesson id string is
					// parsed to an int here.
					final int _lessonID = Integer.valueOf(mLesson.getId());
					final int _sectionID = mLessonSections
							.get(mCurrentLessonSectionIndex).getId();
					final int _pageID = mPages.get(mPageIndex).getId();
					// A bookmark whose sync value is 1 is removed through
					// courseManager.deleteMarks before the local row; any other existing bookmark
					// is only deleted locally.
					if (mBookmarkModel != null && mBookmarkModel.getSync() == 1) {
						try {
							JSONArray data = new JSONArray();
							JSONObject obj = new JSONObject();
							obj.put("courseID",
									Integer.valueOf(mStoreCourse.getId()));
							obj.put("userID", "" + account().getUserID());
							obj.put("lessonID", _lessonID);
							obj.put("sectionID", _sectionID);
							obj.put("pageID", _pageID);
							data.put(obj);
							ManagerFactory
									.managerFactory()
									.courseManager()
									.deleteMarks(
											new CourseManager.NoteAndBookMarkCallback() {

												@Override
												public void onDeleteSuccessed() {
													// Success and failure both delete the local row and
													// clear the button, so the local state does not wait
													// for the server; the isFinishing checks keep UI
													// changes off a finished activity.
													BookmarkDao dao = BookmarkDao
															.getInstance(getBaseContext());
													dao.deleteBookmark(mBookmarkModel);
													showMsg(
															R.string.course_learn_page_bookmark_remove,
															Toast.LENGTH_SHORT);
													if (!isFinishing()) {
														mCourseBookmarkButton
																.setSelected(false);
														mBookmarkModel = null;
													}
												}

												@Override
												public void onDeleteFailed() {
													BookmarkDao dao = BookmarkDao
															.getInstance(getBaseContext());
													dao.deleteBookmark(mBookmarkModel);
													showMsg(
															R.string.course_learn_page_bookmark_remove,
															Toast.LENGTH_SHORT);
													if (!isFinishing()) {
														mCourseBookmarkButton
																.setSelected(false);
														mBookmarkModel = null;
													}
												}
											}, data);
						} catch (Exception e) {
							showMsg(R.string.warning_delete_bookmark_fail,
									Toast.LENGTH_SHORT);
							MobclickAgent.reportError(getBaseContext(), e);
						}
					} else if (mBookmarkModel != null) {
						BookmarkDao dao = BookmarkDao
								.getInstance(getBaseContext());
						dao.deleteBookmark(mBookmarkModel);
						showMsg(R.string.course_learn_page_bookmark_remove,
								Toast.LENGTH_SHORT);
						mCourseBookmarkButton.setSelected(false);
						mBookmarkModel = null;
					} else {
						// No bookmark yet: a new one is saved, then read back with findOne so
						// mBookmarkModel holds the stored row; if the read throws, the unsaved
						// object is kept.
						mBookmarkModel = new BookMarkModel();
						mBookmarkModel.setCourseId(Integer
								.valueOf(mStoreCourse.getId()));
						mBookmarkModel.setPageId(_pageID);
						mBookmarkModel.setDate(new Date());
						mBookmarkModel.setLessonId(_lessonID);
						mBookmarkModel.setSectionId(_sectionID);
						BookmarkDao dao = BookmarkDao
								.getInstance(getBaseContext());
						dao.saveBookmark(mBookmarkModel);
						try {
							mBookmarkModel = dao.findOne(
									mBookmarkModel.getCourseId(), _lessonID,
									_sectionID, _pageID);
						} catch (DbException e) {
							e.printStackTrace();
						}
						mCourseBookmarkButton.setSelected(true);
						showMsg(R.string.course_learn_page_bookmark_add,
								Toast.LENGTH_SHORT);
					}
				}
			}
		});

		mCourseBackButton = (ImageView) findViewById(R.id.course_learn_toolbar_back);
		mCourseNextButton = (ImageView) findViewById(R.id.course_learn_toolbar_next);
		mCourseBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Page turns go through onExitCurrentPage and happen only on a null message, i.e.
				// when no timed practice needs confirming.
				onExitCurrentPage(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						if (msg == null) {
							performPageUp();
						}
						return false;
					}
				});
			}
		});

		mCourseNextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onExitCurrentPage(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						if (msg == null) {
							performPageDown();
						}
						return false;
					}
				});
			}
		});
		mCourseNoteButton = (ImageView) findViewById(R.id.course_learn_toolbar_note);
		mCourseNoteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Same order as the bookmark button: a role play or playing audio is only stopped
				// by the first tap. A video is stopped without taking the tap, while a recording
				// takes it.
				if (mCourseLearnPageLEIRolePlayItemView != null) {
					mCourseLearnPageLEIRolePlayItemView
							.setStage(CourseLearnPageLEIRolePlayItemView.COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_SELECTING);
					mCourseLearnPageLEIRolePlayItemView = null;
				} else if (isCourseLEIAudioPlaying()) {
					stopCourseLEIAudioPlaying();
				} else {

					if (isCourseLEIVideoPlaying()) {
						stopCourseLEIVideoPlaying();
					}

					if (isCourseLEIAudioRecording()) {
						stopCourseLEIAudioRecording();
					} else {
						// The code treats item type 0 as a note. If the last item is not one, an
						// empty LessonNoteTextItem is appended, the page is re-rendered and a new
						// empty NoteModel is created for this page.
						LessonSection lessonSection = mPages.get(mPageIndex);
						ArrayList<LessonSectionItem> lessonSectionItems = lessonSection
								.getItems();

						LessonSectionItem lessonSectionItem = null;
						if (lessonSectionItems.size() != 0) {
							lessonSectionItem = lessonSectionItems
									.get(lessonSectionItems.size() - 1);
						}
						if (lessonSectionItem == null
								|| lessonSectionItem.getType() != 0) {
							LessonNoteTextItem lessonNoteTextItem = new LessonNoteTextItem();
							lessonSectionItems.add(lessonNoteTextItem);
							try {
								mCourseLearnPageView.setLessonSection(mLesson
										.getTitle(), lessonSection);
							} catch (Exception e) {
								e.printStackTrace();
							}
							int _lessonID = Integer.valueOf(mLesson.getId());
							int _sectionID = Integer
									.valueOf(mLessonSections
											.get(mCurrentLessonSectionIndex)
											.getId());
							int _pageID = mPages.get(mPageIndex).getId();
							mNote = new NoteModel();
							mNote.setCourseId(Integer.valueOf(mStoreCourse
									.getId()));
							mNote.setLessonId(_lessonID);
							mNote.setSectionId(_sectionID);
							mNote.setPageId(_pageID);
							mNote.setNote("");
							mNote.setDate(Calendar.getInstance().getTime());
						}

						// Posted so the scroll runs after the new note item is laid out; the view
						// scrolls to the bottom and opens the note for editing.
						mCourseLearnPageScrollView.post(new Runnable() {
							@Override
							public void run() {
								mCourseLearnPageScrollView
										.fullScroll(ScrollView.FOCUS_DOWN);
								mCourseLearnPageView.startNoteEdit();
							}
						});

						HashMap<String, String> eventData = new HashMap<String, String>();
						eventData.put("userId", "" + account().getUserID());
						eventData.put("userName", account().getLoginName());
						eventData.put("courseID", mStoreCourse.getCourse()
								.getId());

						MobclickAgent.onEvent(CourseLearnActivity.this,
								"ADD_NOTE", eventData);
					}
				}
			}
		});

		mCourseLearnSnapImaveView = (ImageView) findViewById(R.id.course_learn_page_snapshot_imageview);
		mCourseLearnPageScrollView = (ScrollView) findViewById(R.id.course_learn_page_scrollview);
		mPageNumberTextView = (TextView) findViewById(R.id.course_learn_page_number_textview);
		mCourseLearnPageView = (CourseLearnPageView) findViewById(R.id.course_learn_page_view);

		// Page height is the screen height less dip2Pixel(50) and the status-bar height.
		int pageHeight = MetrisUtil.screenHeightInPixels(this)
				- MetrisUtil.dip2Pixel(this, 50)
				- MetrisUtil.statusHeightInPixels(this);
		mCourseLearnPageView.setPageHeight(pageHeight);
		mCourseLearnPageView.setStoreCourse(mStoreCourse, mLessonPosition);
		mCourseLearnPageView
				.setCourseLearnPageViewCallback(new CourseLearnPageView.CourseLearnPageViewCallback() {

					@Override
					public void onPlayCourseVideo(CourseLearnPageItemView itemView,
							String video, int position) {

					}

					@Override
					public void onSubmitCourseOptionTest(
							CourseLearnPageView courseLearnPageView,
							LessonOptionTestItem lessonOptionTestItem) {

					}

					@Override
					public void onSelectCourseImage(CourseLearnPageView view,
							String url) {
						// Opens the image viewer with the tapped image's url.
						Intent intent = new Intent(CourseLearnActivity.this,
								CourseLearnImageActivity.class);
						intent.putExtra("CourseLearnImageActivityImageString",
								url);
						startActivity(intent);
					}

					@Override
					public void onDeleteCourseNote(
							CourseLearnPageView courseLearnPageView,
							final LessonNoteTextItem lessonNoteTextItem) {

						try {
							// A note whose sync value is 0 is deleted locally straight away;
							// otherwise deletion goes through courseManager.deleteNotes and the
							// local row is removed only on success.
							if (mNote != null && mNote.getSync() == 0) {
								NoteDao dao = NoteDao
										.getInstance(getBaseContext());
								dao.deleteNoteModel(mNote);
								mNote = null;

								Lesson lesson = mStoreCourse
										.getCourse().getLessons()
										.get(mLessonPosition);
								lesson.getSections();
								ArrayList<LessonSectionItem> lessonSectionItems = mPages
										.get(mPageIndex).getItems();
								// Only the last item is removed, and only when it is a
								// LessonNoteTextItem; with an empty item list get(-1) throws and
								// the outer catch reports it.
								if (lessonSectionItems
										.get(lessonSectionItems.size() - 1) instanceof LessonNoteTextItem) {
									lessonSectionItems.remove(lessonSectionItems
											.size() - 1);
									if (!isFinishing()) {
										mCourseLearnPageView
												.setLessonSection(
														lesson.getTitle(),
														mPages.get(mPageIndex));
									}
								}
							} else {
								JSONArray data = new JSONArray();
								JSONObject obj = new JSONObject();
								int _lessonID = Integer.valueOf(mLesson.getId());
								int _sectionID = Integer
										.valueOf(mLessonSections
												.get(mCurrentLessonSectionIndex)
												.getId());
								int _pageID = mPages.get(mPageIndex).getId();
								obj.put("courseID",
										Integer.valueOf(mStoreCourse.getId()
												.trim()));
								obj.put("userID", "" + account().getUserID());
								obj.put("lessonID", _lessonID);
								obj.put("sectionID", _sectionID);
								obj.put("pageID", _pageID);
								data.put(obj);
								ManagerFactory
										.managerFactory()
										.courseManager()
										.deleteNotes(
												new CourseManager.NoteAndBookMarkCallback() {

													@Override
													public void onDeleteSuccessed() {

														NoteDao dao = NoteDao
																.getInstance(getBaseContext());
														dao.deleteNoteModel(mNote);
														mNote = null;

														Lesson lesson = mStoreCourse
																.getCourse()
																.getLessons()
																.get(mLessonPosition);
														lesson.getSections();
														ArrayList<LessonSectionItem> lessonSectionItems = mPages
																.get(mPageIndex)
																.getItems();
														if (lessonSectionItems
																.get(lessonSectionItems
																		.size() - 1) instanceof LessonNoteTextItem) {
															lessonSectionItems
																	.remove(lessonSectionItems
																			.size() - 1);
															if (!isFinishing()) {
																try {
																	mCourseLearnPageView
																			.setLessonSection(
																					lesson.getTitle(),
																					mPages.get(mPageIndex));
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}
														}
													}

													@Override
													public void onDeleteFailed() {
														// The server delete failed: only a message is shown,
														// and the local note and page item stay.
														showMsg(
																R.string.warning_delete_note_fail,
																Toast.LENGTH_SHORT);
													}
												}, data);
							}
						} catch (Exception e) {
							MobclickAgent.reportError(getBaseContext(), e);
						}
					}

					@Override
					public void onConfirmCourseNote(
							CourseLearnPageView courseLearnPageView,
							final LessonNoteTextItem lessonNoteTextItem) {
						// Only copies the text into mNote in memory; countPageView saves it later,
						// or deletes it if the text is empty.
						if (mNote != null) {
							String noteText = lessonNoteTextItem.getText();
							mNote.setDate(Calendar.getInstance().getTime());
							mNote.setNote(noteText);
							// Stops at most one active media item, in the order audio, video,
							// recording.
							if (isCourseLEIAudioPlaying()) {
								stopCourseLEIAudioPlaying();
							} else if (isCourseLEIVideoPlaying()) {
								stopCourseLEIVideoPlaying();
							} else if (isCourseLEIAudioRecording()) {
								stopCourseLEIAudioRecording();
							}
						}
					}

					@Override
					public void onSubmitCourseStatementTest(
							CourseLearnPageView courseLearnPageView,
							LessonStatementTestItem lessonStatementTestItem) {

					}

					@Override
					public void onClickCourseGlossary(CourseLearnPageView view,
							String name) {
						// Shows the first glossary entry whose name equals the tapped name
						// exactly; no match or a null list shows nothing.
						ArrayList<Glossary> glossaries = mStoreCourse
								.getCourse().getGlossaries();
						if (glossaries != null) {
							for (Glossary glossary : glossaries) {
								if (glossary.getName() != null
										&& glossary.getName().equals(name)) {
									showGlossaryView(true,
											glossary.getContent());
									break;
								}
							}
						}
					}

					@Override
					public void onShowCourseTranscript(
							CourseLearnPageView courseLearnPageView,
							String transcript) {
						// Opens the transcript screen with the current positions; a null or empty
						// transcript only shows a toast.
						if (transcript != null && transcript.length() > 0) {
							Intent intent = new Intent(
									CourseLearnActivity.this,
									CourseLearnTranscriptActivity.class);
							intent.putExtra(IntentKeyCourseID,
									mStoreCourse.getId());
							intent.putExtra(
									"GenericActivityCourseLessonPositionInt",
									mLessonPosition);
							intent.putExtra(
									"GenericActivityCourseLessonSectionPositionInt",
									mCurrentLessonSectionIndex);
							intent.putExtra(
									"GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT",
									mPageIndex);
							intent.putExtra(
									"CourseLearnTranscriptActivityContentString",
									transcript);
							startActivity(intent);
						} else
							UToast.makeText(CourseLearnActivity.this,
									R.string.course_learn_page_lei_empty_transcript,
									Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSubmitCourseLEIPractice(
							CourseLearnPageView courseLearnPageView,
							LessonLEIPracticeItem lessonLEIPracticeItem) {
						// mSubmited makes onResume reload this page's records after the answer
						// screen returns, so the new result shows.
						mSubmited = true;
						showPageView(true);
						Intent intent = new Intent(CourseLearnActivity.this,
								CourseLearnLEIPracticeAnswerActivity.class);
						intent.putExtra(IntentKeyCourseID,
								mStoreCourse.getId());
						intent.putExtra(
								"GenericActivityCourseLessonPositionInt",
								mLessonPosition);
						intent.putExtra(
								"GenericActivityCourseLessonSectionPositionInt",
								mCurrentLessonSectionIndex);
						intent.putExtra(
								"GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT",
								mPageIndex);
						intent.putExtra(
								"GenericActivityCourseLessonSectionItemPositionInt",
								lessonLEIPracticeItem.getIndex());
						startActivity(intent);
					}

					@Override
					public void onShowCourseLEIRolePlayTranscript(
							CourseLearnPageLEIRolePlayItemView itemView,
							LessonLEIRolePlayItem lessonLEIRolePlayItem) {

					}

					@Override
					public void onSelectCourseLEIRolePlaySpeaker(
							CourseLearnPageLEIRolePlayItemView itemView,
							LessonLEIRolePlayItem lessonLEIRolePlayItem,
							int speaker) {
						HashMap<String, String> eventData = new HashMap<String, String>();
						eventData.put("userId", "" + account().getUserID());
						eventData.put("courseId", mStoreCourse.getId());

						MobclickAgent.onEvent(CourseLearnActivity.this,
								"COURSE_ROLE_PLAY", eventData);

						// Stores the chosen speaker on the item and remembers the view, so back or
						// toolbar taps can return it to the selecting stage.
						lessonLEIRolePlayItem.setSpeaker(speaker);
						mCourseLearnPageLEIRolePlayItemView = itemView;
					}

					@Override
					public void onFinishCourseLEIRolePlayRecording(
							CourseLearnPageLEIRolePlayItemView itemView,
							LessonLEIRolePlayItem lessonLEIRolePlayItem) {
						// Role-play stages move from recording to checking to playing; redo and
						// finish-checking return to selecting and forget the view.
						itemView.setStage(CourseLearnPageLEIRolePlayItemView.COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_CHECKING);
					}

					@Override
					public void onCheckCourseLEIRolePlayRecording(
							CourseLearnPageLEIRolePlayItemView itemView,
							LessonLEIRolePlayItem lessonLEIRolePlayItem) {
						itemView.setStage(CourseLearnPageLEIRolePlayItemView.COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_PLAYING);
					}

					@Override
					public void onRedoCourseLEIRolePlayRecording(
							CourseLearnPageLEIRolePlayItemView itemView,
							LessonLEIRolePlayItem lessonLEIRolePlayItem) {
						itemView.setStage(CourseLearnPageLEIRolePlayItemView.COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_SELECTING);
						mCourseLearnPageLEIRolePlayItemView = null;
					}

					@Override
					public void onFinishCourseLEIRolePlayChecking(
							CourseLearnPageLEIRolePlayItemView itemView,
							LessonLEIRolePlayItem lessonLEIRolePlayItem) {
						itemView.setStage(CourseLearnPageLEIRolePlayItemView.COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_SELECTING);
						mCourseLearnPageLEIRolePlayItemView = null;
					}

					@Override
					public void onPlayCourseLEIAudio(
							CourseLearnPageItemView itemView, boolean playing) {
						// Starting audio first stops the media helper and any tracked audio, video
						// or recording; this must happen before the assignment because each stop
						// acts on the view stored in the field.
						if (playing) {
							MediaUtil.getInstance().stop();
							if (isCourseLEIAudioPlaying()) {
								stopCourseLEIAudioPlaying();
							}

							if (isCourseLEIVideoPlaying()) {
								stopCourseLEIVideoPlaying();
							}

							if (isCourseLEIAudioRecording()) {
								stopCourseLEIAudioRecording();
							}

							// Playing false only clears the field, so isCourseLEIAudioPlaying
							// turns false without another stop call.
							mCourseLearnPageAudioPlayView = itemView;
						} else {
							mCourseLearnPageAudioPlayView = null;
						}

						// 听力题
						if (itemView != null
								&& itemView instanceof CourseLearnPageLEIAudioResponseItemView)
							countPageView();
					}

					@Override
					public void onPlayCourseLEIVideo(
							CourseLearnPageItemView itemView, boolean playing) {
						if (playing) {
							MediaUtil.getInstance().stop();
							if (isCourseLEIAudioPlaying()) {
								stopCourseLEIAudioPlaying();
							}

							// A role-play item does not stop the tracked video; any other item
							// does before becoming the tracked video.
							if (!(itemView instanceof CourseLearnPageLEIRolePlayItemView)
									&& isCourseLEIVideoPlaying()) {
								stopCourseLEIVideoPlaying();
							}

							if (isCourseLEIAudioRecording()) {
								stopCourseLEIAudioRecording();
							}

							// There is no branch for playing false, so the field stays set until
							// stopCourseLEIVideoPlaying clears it.
							mCourseLearnPageVideoPlayView = itemView;
						}
					}

					@Override
					public void onRequestCourseTurnPage(
							CourseLearnPageItemView itemView, boolean forward) {
						// Turns the page directly, without the practice check in
						// onExitCurrentPage.
						if (forward) {
							performPageDown();
						} else {
							performPageUp();
						}
					}

					@Override
					public void onRecordCourseLEIAudio(
							CourseLearnPageItemView itemView, boolean recording) {
						// Same pattern as audio: other media is stopped before this view is
						// tracked, and recording false clears the field.
						if (recording) {
							MediaUtil.getInstance().stop();
							if (isCourseLEIAudioPlaying()) {
								stopCourseLEIAudioPlaying();
							}

							if (isCourseLEIVideoPlaying()) {
								stopCourseLEIVideoPlaying();
							}

							if (isCourseLEIAudioRecording()) {
								stopCourseLEIAudioRecording();
							}

							mCourseLearnPageAudioRecordView = itemView;
						} else {
							mCourseLearnPageAudioRecordView = null;
						}
					}

					@Override
					public void onSubmit(final ArrayList<Question> recordQuestions, long practiceUseTime) {
						// Clearing the handler means leaving the page no longer asks about an
						// unfinished practice.
						practiceTimerHandler = null ;
						if (diyDialog != null && diyDialog.isShowing()) {
							diyDialog.dismiss();
						}
						JSONObject answerJsonObj ;
						JSONArray answerJsonArray = new JSONArray() ;
						// Each question becomes one object with questionID, answer, score and
						// totalScore; a question whose put throws is left out of the array.
						for (int i = 0; i < recordQuestions.size(); i++) {
							Question _question = recordQuestions.get(i);
							answerJsonObj = new JSONObject() ;
							try {
								answerJsonObj.put("questionID", _question.getQuestionID());
								answerJsonObj.put("answer", _question.getAnswer());
								answerJsonObj.put("score", _question.getQuestioniScore());
								answerJsonObj.put("totalScore", _question.totalScore);
								answerJsonArray.put(answerJsonObj);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// Answers and time go into both records in memory only; countPageView
						// scores and persists them.
						mStudyRecord.setPracticeUseTime(practiceUseTime);
						mStudyRecord.setAnswerRecord(answerJsonArray.toString());
						mSyncRecord.setAnswerRecord(mStudyRecord.getAnswerRecord());
						mSyncRecord.setPracticeUseTime(practiceUseTime);

						// The view is returned to the top so the result area starts at the top.
						mCourseLearnPageScrollView.scrollTo(0,0);
						mCourseLearnPageScrollView.smoothScrollTo(0, 0);
					}

					@Override
					public HashMap<Integer, Question> getAnsweredQuestionRecord() {
						// Rebuilds answers from the stored JSON, keyed by question id; a repeated
						// id keeps its last entry and totalScore is not read back. Returns null
						// when there is no answer record or the JSON cannot be parsed.
						if (mStudyRecord != null && StringUtil.valid(mStudyRecord.getAnswerRecord())) {
							HashMap<Integer, Question> map = new HashMap<Integer, Question>();
							Question question ;
							JSONArray answerJsonArray ;
							JSONObject answerJsonObj ;
							try {
								answerJsonArray = new JSONArray(mStudyRecord.getAnswerRecord());
								for (int i = 0; i < answerJsonArray.length(); i++) {
									answerJsonObj = answerJsonArray.getJSONObject(i);
									question = new Question() ;
									question.setQuestionID(JsonUtil.getInt(answerJsonObj, "questionID"));
									question.setAnswer(JsonUtil.getString(answerJsonObj, "answer"));
									question.setQuestioniScore(JsonUtil.getInt(answerJsonObj, "score"));
									map.put(question.getQuestionID(), question) ;
								}
								return map;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						return null;
					}

					@Override
					public void onFileItemClicked(CourseLearnPageFileItemView courseLearnPageFileItemView,
							LessonFileItem lessonFileItem) {

						// Opens the file screen with the lesson, the item's section and item, and
						// the file url.
						Intent intent = new Intent(CourseLearnActivity.this, CourseLearnFileActivity.class);
						intent.putExtra("lesson", mLesson);
						intent.putExtra("lessonSection", courseLearnPageFileItemView.getmLessonSection());
						intent.putExtra("lessonSectionItem", courseLearnPageFileItemView.getLessonSectionItem());
						intent.putExtra("url", lessonFileItem.getFileUrl());

						startActivity(intent);
					}
				});
		mCourseLearnPageScrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Any touch on the page ends note editing and hides the keyboard; returning false
				// lets the scroll view still scroll.
				if (mCourseLearnPageView.isNoteEditing()) {
					mCourseLearnPageView.stopNoteEdit();
				}

				InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				m.hideSoftInputFromWindow(view.getWindowToken(), 0);
				return false;
			}
		});
		mPageNumberHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				hidePageView(true);
			}
		};
		// Loads records before rendering, since showPageView reads mStudyRecord.
		initPageData();
		mCourseLearnPageScrollView.fullScroll(ScrollView.FOCUS_UP);
		showPageView(true);

		mGlossaryViewLayout = (RelativeLayout) findViewById(R.id.course_learn_page_glossary_view_layout);
		mGlossaryTextView = (TextView) findViewById(R.id.course_learn_page_glossary_title_textview);
		// The glossary overlay takes every touch so nothing reaches the page below; a press hides
		// it.
		mGlossaryViewLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					hideGlossaryView(true);
				return true;
			}
		});

		// No video item is tracked at start and no style update is pending.
		mVideoPlayerItemView = null;
		mUpdateNeeded = false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	public boolean isPractice() {
		// Answers from the section of the currently tracked video item; false when no video is
		// tracked.
		return mCourseLearnPageVideoPlayView != null ?
		mCourseLearnPageVideoPlayView.getmLessonSection().isPractice() : false;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case COURSE_LEARN_ACTIVITY_DIRECTORY_REQUEST:
			if (resultCode == Activity.RESULT_OK) {
				// The chosen page index is read from the extra named ...SectionPositionInt; -1 or
				// the current page does nothing.
				int pageIndex = data.getIntExtra(
						"GenericActivityCourseLessonSectionPositionInt", -1);
				if (pageIndex != -1 && mPageIndex != pageIndex) {
					// Stops all media before switching, because the tracked views belong to the
					// page being left.
					if (mAudioPlayer != null) {
						stopCourseAudio();
					}

					if (mCourseLearnPageLEIRolePlayItemView != null) {
						mCourseLearnPageLEIRolePlayItemView
								.setStage(CourseLearnPageLEIRolePlayItemView.COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_SELECTING);
						mCourseLearnPageLEIRolePlayItemView = null;
					}

					if (isCourseLEIAudioPlaying()) {
						stopCourseLEIAudioPlaying();
					}

					if (isCourseLEIVideoPlaying()) {
						stopCourseLEIVideoPlaying();
					}

					if (isCourseLEIAudioRecording()) {
						stopCourseLEIAudioRecording();
					}

					// Jumps to the chosen page, renders it and resets the scroll.
					mPageIndex = pageIndex;
					setLessonSection();
					mCourseLearnPageScrollView.scrollTo(0,0);
					showPageView(true);
				}
			}
			break;
		case COURSE_LEARN_ACTIVITY_OPTION_TEST_RESULT_REQUEST:
			if (resultCode == Activity.RESULT_OK) {
				// A confirmed option-test result moves to the next page.
				performPageDown();
			}
			break;
			default:
				break;
		}
	}

	public void onStop() {
		super.onStop();
		// Pauses a type-19 LEI video before the rest of the stop handling.
		pauseCourseLEIVideoPlaying() ;
		CourseLearnPageItemView _videoPlayerItemView = null;
		if (mVideoPlayerItemView != null) {
			LessonSectionItem lessonSectionItem = mVideoPlayerItemView
					.getLessonSectionItem();
			// Only item types 19 and 21 are kept in a local copy, since those are the types cast
			// to video and role-play views elsewhere; resetVideoControl then clears the field and
			// the copy gets resumeVideoPlaying(-1).
			if (lessonSectionItem.getType() != 19
					&& lessonSectionItem.getType() != 21) {
				mVideoPlayerItemView = null;
			} else
				_videoPlayerItemView = mVideoPlayerItemView;
		}
		resetVideoControl();
		if (_videoPlayerItemView != null) {
			LessonSectionItem lessonSectionItem = _videoPlayerItemView
					.getLessonSectionItem();
			if (lessonSectionItem.getType() == 21) {
				((CourseLearnPageLEIRolePlayItemView) _videoPlayerItemView)
						.resumeVideoPlaying(-1);
			} else if (lessonSectionItem.getType() == 19) {
				((CourseLearnPageLEIVideoItemView) _videoPlayerItemView)
						.resumeVideoPlaying(-1);
			}
		}

		// A role play that was in progress is returned to the selecting stage.
		if (mCourseLearnPageLEIRolePlayItemView != null) {
			mCourseLearnPageLEIRolePlayItemView
					.setStage(CourseLearnPageLEIRolePlayItemView.COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_SELECTING);
			mCourseLearnPageLEIRolePlayItemView = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the video cache, releases players and tells observers to stop media before the
		// page is counted.
		GSYVideoManager.clearAllDefaultCache(this);
		GSYVideoPlayer.releaseAllVideos();
		DataBaseObservable.dataBaseObservable().notifyObservers(
				DataBaseObservable.MEDIA_STOP);

		if (courseConfigApi != null)
			courseConfigApi.cancel();
		Recorder.instance().stopEvaluate();
		// Counts the last page's time before the timer is cancelled, so time up to the last tick
		// is kept.
		countPageView();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Stores the current page under the "lesson-section" key so the next open without a page
		// index resumes here.
		if (mStoreCourse.getLastLearnPageIndex() == null)
			mStoreCourse
					.setLastLearnPageIndex(new HashMap<String, Integer>());
		mStoreCourse.getLastLearnPageIndex().put(mLessonSectionStr, mPageIndex);
		if (mAudioPlayer != null) {
			stopCourseAudio();
		}

		if (mCourseLearnPageLEIRolePlayItemView != null) {
			mCourseLearnPageLEIRolePlayItemView
					.setStage(CourseLearnPageLEIRolePlayItemView.COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_SELECTING);
			mCourseLearnPageLEIRolePlayItemView = null;
		}

		if (isCourseLEIAudioPlaying()) {
			stopCourseLEIAudioPlaying();
		}

		if (isCourseLEIVideoPlaying()) {
			stopCourseLEIVideoPlaying();
		}

		if (isCourseLEIAudioRecording()) {
			stopCourseLEIAudioRecording();
		}

		hidePageView(false);

		// save store course changes
		mStoreCourse.setLastStudyDate(new Date());
		sendBroadcast(new Intent("com.syrarel.umooc.action.mystorecourseupdate"));

		// start record sync for this course
		Intent intent = new Intent(this, SyncService.class);
		intent.putExtra("courseID", mStoreCourse.getId());
		startService(intent);

		// Stores lesson title and positions as JSON in shared preferences, keyed by the course id.
		LastCourseLearnPage lcp = new LastCourseLearnPage();
		lcp.lessonTitle = mLesson.getTitle();
		lcp.lessonIndex = mLessonPosition;
		lcp.sectionIndex = mCurrentLessonSectionIndex;
		lcp.pageIndex = mPageIndex;
		try {
			putStringSharedPre(mStoreCourse.getId(), lcp.toJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(mCourseLearnPageView != null )
			mCourseLearnPageView.handleDestroy() ;
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
		// Starts the per-second counter once; later resumes reuse the running timer.
		timer() ;
		if (mUpdateNeeded) {
			// Reapplies style settings and re-renders once, then clears the flag.
			if (mUpdateNeeded) {
				mUpdateNeeded = false;
				StyleUtil.checkSettingUpdate(CourseLearnActivity.this);
				setLessonSection();
				showPageView(true);
			}
		}
		if (isCourseLEIVideoPlaying() && mCourseLearnPageVideoPlayView != null) {
			LessonSectionItem lessonSectionItem = mCourseLearnPageVideoPlayView
					.getLessonSectionItem();
			// Only a type-21 role-play video is resumed here; type 19 has no resume step.
			if (lessonSectionItem.getType() == 19) {
			} else if (lessonSectionItem.getType() == 21) {
				((CourseLearnPageLEIRolePlayItemView) mCourseLearnPageVideoPlayView)
						.resumeVideoPlaying(-1);
			}
		}

		// Back from the practice answer screen: reloads the page's records so the refreshed status
		// reflects the submission.
		if (mSubmited) {
			initPageData();
			showPageView(true);
			mSubmited = false;
		}
		// Syncs the bookmark button with the loaded bookmark, which may have changed on another
		// screen.
		if (mBookmarkModel != null) {
			mCourseBookmarkButton.setSelected(true);
		} else {
			mCourseBookmarkButton.setSelected(false);
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);


		GSYVideoManager.onPause();

		// Resets the shared record-permission flag on pause.
		if (PermissionCheckUtils.recordAudioPermissionDetect != null) {
			PermissionCheckUtils.recordAudioPermissionDetect.mIsPermissionPermit = false;
		}
		DataBaseObservable.dataBaseObservable().notifyObservers(
				DataBaseObservable.MEDIA_PAUSE);
		
		// Stops speech evaluation and the media helper, and removes its listener.
		Recorder.instance().stopEvaluate();
		MediaUtil.getInstance().stop();
		MediaUtil.getInstance().setEventListener(null);
		if (mCourseLearnPageLEIRolePlayItemView != null) {
			mCourseLearnPageLEIRolePlayItemView
					.setStage(CourseLearnPageLEIRolePlayItemView.COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_SELECTING);
			mCourseLearnPageLEIRolePlayItemView = null;
		}

		if (isCourseLEIAudioPlaying()) {
			stopCourseLEIAudioPlaying();
		}

		// A video is only paused so it can resume; a role-play video is fully stopped, which also
		// clears the tracked field.
		if (isCourseLEIVideoPlaying()) {
			pauseCourseLEIVideoPlaying();
			if (mCourseLearnPageVideoPlayView != null) {
				LessonSectionItem lessonSectionItem = mCourseLearnPageVideoPlayView
						.getLessonSectionItem();
				if (lessonSectionItem.getType() == 19) {
				}
				if (mCourseLearnPageVideoPlayView instanceof CourseLearnPageLEIRolePlayItemView) {
					stopCourseLEIVideoPlaying();
				}
			}
		}
		if (isCourseLEIAudioRecording()) {
			stopCourseLEIAudioRecording();
		}
	}

	/**
	 * Gate used before leaving a page or the activity. Hides the practice start panel, then passes
	 * null to the callback to mean go ahead. While a timed practice runs and its countdown is
	 * visible, it shows a confirm dialog instead; confirming submits through practiceTimerHandler
	 * with a non-null message and then passes a non-null message to the callback, which the shown
	 * callers treat as stay. Dismissing the dialog calls nothing.
	 */
	private void onExitCurrentPage(final Handler.Callback callback) {
		practiceTimeView.setVisibility(View.GONE);
		if (practiceTimerHandler != null && countdownTextView.getVisibility() == View.VISIBLE) {
			diyDialog = CommonUtils.getDialog(this);
			((TextView) diyDialog.findViewById(R.id.forward_name)).setText(R.string.warning_practicing);
			TextView confirm = ((TextView) diyDialog.findViewById(R.id.forward_confirm));
			confirm.setTextColor(getResources().getColorStateList(R.color.text_main));
			confirm.setText(R.string.course_learn_page_option_submit);
			confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					diyDialog.dismiss();
					if (practiceTimerHandler != null) {
						practiceTimerHandler.handleMessage(Message.obtain()) ;
						if (callback != null)
							callback.handleMessage(Message.obtain()) ;
					}
				}
			});
			diyDialog.show();
		} else {
			if (callback != null)
				callback.handleMessage(null) ;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first ends an active role play, playing audio or a recording, each taking the
			// key on its own.
			if (mCourseLearnPageLEIRolePlayItemView != null) {
				mCourseLearnPageLEIRolePlayItemView
						.setStage(CourseLearnPageLEIRolePlayItemView.COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_SELECTING);
				mCourseLearnPageLEIRolePlayItemView = null;
				return true;
			}
			if (isCourseLEIAudioPlaying()) {
				stopCourseLEIAudioPlaying();
				return true;
			} else if (isCourseLEIAudioRecording()) {
				stopCourseLEIAudioRecording();
				return true;
			}

			if (isLandscape) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制竖屏
				return true;
			}
			// If the video player leaves full-window mode, the key is reported as not handled and
			// the activity stays open.
			if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
				return false;
			}
			if (GSYVideoManager.instance().getMediaPlayer().isPlaying())
				stopVideo() ;
			GSYVideoPlayer.releaseAllVideos();
			// Otherwise it stops video and leaves through the practice gate, finishing only on a
			// null message.
			onExitCurrentPage(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if (msg == null) {
						finish() ;
					}
					return false;
				}
			}) ;
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Menu closes the glossary or stops, pauses or clears the active media in that order,
			// one per press.
			if (isGlossaryViewShown()) {
				hideGlossaryView(true);
				return true;
			}
			if (isCourseLEIAudioPlaying()) {
				stopCourseLEIAudioPlaying();
				return true;
			}
			if (isCourseLEIVideoPlaying()) {
				pauseCourseLEIVideoPlaying();
				return true;
			}
			if (isCourseLEIAudioRecording()) {
				stopCourseLEIAudioRecording();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private boolean isPracticePage(int pageID) {
		// Linear search of the current section's pages by id; an id not in the section counts as
		// not a practice page.
		for (int i = 0; i < mPages.size(); i++) {
			LessonSection page = mPages.get(i);
			if (page.getId() == pageID)
				return page.isIsPracticeSection();
		}
		return false;
	}

	public void countPageView() {
		if (mCourseLearnPageView.isNoteEditing()) {
			mCourseLearnPageView.stopNoteEdit();
		}

		// Seconds counted by the timer, plus mVideoPlayTime. Both are taken off what was counted,
		// so each call adds only the time since the previous one.
		long stayTime;
		synchronized (this) {
			stayTime = pageStaySeconds;
		}
		long time = stayTime;
		LogUtil.err("time ==== " + stayTime) ;
		time += mVideoPlayTime;
		mVideoPlayTime = 0;
		LogUtil.err("time=" + time) ;
		// Total and section study time grow by the uncounted seconds, e.g. 12 timer seconds and no
		// video time adds 12 to both.
		mStudyRecord.setStudyTime((int) (mStudyRecord.getStudyTime() + time));
		mSyncRecord.setStudyTime((int) (mSyncRecord.getStudyTime() + time));
		mStudyRecord.setSectionStudyTime((int) (mStudyRecord
				.getSectionStudyTime() + time));
		mSyncRecord.setSectionStudyTime((int) (mSyncRecord
				.getSectionStudyTime() + time));

		LessonSection _page = mPages.get(mPageIndex);
				//获取当前页面的完成状态和成绩
		int _complete = 0;
		int score = 0;
		// A practice page with answers is complete, and its score is the sum over total as a
		// percent with -1 read as 0: scores 3, -1 and 5 out of 5 each give 8/15*100 = 53.
		if (_page.isIsPracticeSection() && StringUtil.valid(mStudyRecord.getAnswerRecord())
				&& !"[]".equals(mStudyRecord.getAnswerRecord())) {
			_complete = 1;
			JSONArray _ansRecordJsonArr;
			JSONObject _ansRecordJson;
			float _qScore, _score = 0, _totalScore = 0;
			try {
				_ansRecordJsonArr = new JSONArray(mStudyRecord.getAnswerRecord());
				for (int ai = 0; ai < _ansRecordJsonArr.length(); ai ++) {
					_ansRecordJson = _ansRecordJsonArr.getJSONObject(ai);
					_qScore = JsonUtil.getFloat(_ansRecordJson, "score");
					_totalScore += JsonUtil.getFloat(_ansRecordJson, "totalScore");
					if (_qScore == -1)
						_qScore = 0;
					_score += _qScore;
				}
				if (_ansRecordJsonArr.length() > 0 && _totalScore > 0)
					score = (int)((_score / _totalScore) * 100);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (_page.isIsPracticeSection()) {
			_complete = mStudyRecord.getComplete();
			score = mStudyRecord.getScore();
		}
		else if (CoursePageUtil.containVideoItem(_page)) {
			if (CoursePageUtil.videoPageStatus(_page, mStudyRecord)) {
				_complete = 1;
				score = 100;
			}
		}
		else if (mStudyRecord.getStudyTime() > 0){
			_complete = 1;
			score = 100;
		}
				int resItemIndex, j;
				int recordCount;
				JSONObject jo;
				ArrayList<LessonSectionItem> _items = _page.getItems();
				// Audio-response items override the values above. A missing record or empty
				// response list marks the page incomplete and ends the scan.
				for (int i = 0; i < _items.size(); i++) {
					if (_items.get(i).getClass().equals(LessonLEIAudioResponseItem.class)) {
						_complete = 1;
						LessonLEIAudioResponseItem _item = (LessonLEIAudioResponseItem) _items.get(i);
						if (!StringUtil.valid(mStudyRecord.getRecord())
								|| _item.getResponses() == null
								|| _item.getResponses().size() == 0) {
							_complete = 0;
							break ;
						}
						try {
							JSONArray array = new JSONArray(mStudyRecord.getRecord());
							JSONArray newArray = new JSONArray();
							score = 0;
							// For each response index, matching record entries are kept, their
							// scores summed with -1 as 0, and an entry recorded fewer times than
							// the page's recordCount marks the page incomplete; entries for other
							// indexes are dropped when the record is rewritten.
							for (int responseIndex = 0; responseIndex < _item.getResponses().size(); responseIndex ++) {
								for (j = 0; j < array.length(); j++) {
									jo = array.getJSONObject(j);
									resItemIndex = JsonUtil.getInt(jo, "index");
									if (resItemIndex != -1 && resItemIndex == responseIndex) {
										newArray.put(jo);
										recordCount = JsonUtil.getInt(jo, "recordedCount");
										int _score = JsonUtil.getInt(jo, "score");
										if (_score == -1)
											_score = 0;
										score += _score;

										if (recordCount == 0 || recordCount < _page.getRecordCount())
											_complete = 0;
									}
								}
							}
							mStudyRecord.setRecord(newArray.toString());
							// The score is averaged over responses with integer truncation: 80, 60
							// and -1 across 3 responses give 140/3 = 46.
							score = (int) ((float) score / (float) _item.getResponses().size());
							if (score == -1)
								score = 0;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				int _sectionPageSize = mLessonSections.get(
						mCurrentLessonSectionIndex).getPageSize();
		int courseID = Integer.valueOf(mStoreCourse.getId().trim());
		int lessonID = Integer.valueOf(mLesson.getId().trim());
		int sectionID = mLessonSections.get(mCurrentLessonSectionIndex).getId();
		// Stored progress of the section's pages; the current page uses the values just computed
		// instead of its stored row.
		HashMap<Integer, LearnProgress> _pagesLearnProgress = StudyRecordDao
				.getInstance(this).getPagesProgress(courseID, lessonID, sectionID);
		if (_pagesLearnProgress != null) {
			Iterator<Integer> pageIDIterator = _pagesLearnProgress.keySet()
					.iterator();
			int learnTotalScore = 0, page, learnTotalComplete = 0;
			while (pageIDIterator.hasNext()) {
				page = pageIDIterator.next();
				if (page == _page.getId()) {
					learnTotalScore += score;
					learnTotalComplete += _complete;
				} else {
					// Other non-practice pages add completePageSize*100 to the score, practice
					// pages their stored score; both add completePageSize to the completion count.
					if (!isPracticePage(page)) {
						learnTotalScore += _pagesLearnProgress.get(page)
								.getCompletePageSize() * 100;
						learnTotalComplete += _pagesLearnProgress.get(page)
								.getCompletePageSize();
					} else {
						learnTotalScore += _pagesLearnProgress.get(page)
								.getScore();
						learnTotalComplete += _pagesLearnProgress.get(page)
								.getCompletePageSize();
					}
				}
			}

			// Integer division by the section size: with 4 pages and totals 350 and 4, the section
			// is complete (4/4 = 1) with score 87; with only 3 complete, 3/4 = 0 and the section
			// score is left as it was.
			if (_sectionPageSize > 0) {
				int sectionScore = learnTotalScore / _sectionPageSize;
				mStudyRecord
						.setSectionComplete(learnTotalComplete / _sectionPageSize);
				mSyncRecord.setSectionComplete(mStudyRecord.getSectionComplete());
				if (mStudyRecord.getSectionComplete() >= 1) {
					mStudyRecord.setSectionScore(sectionScore);
					mSyncRecord.setSectionScore(sectionScore);
				}
			}
		} else {
			// No stored progress: a single-page section takes the page values; with more pages
			// _complete is 0 or 1, so _complete/_sectionPageSize is 0 and the section score is not
			// set.
			if (_sectionPageSize == 1) {
				mStudyRecord.setSectionComplete(_complete);
				mStudyRecord.setSectionScore(score);
				mSyncRecord.setSectionComplete(_complete);
				mSyncRecord.setSectionScore(score);
			} else if (_sectionPageSize > 0){
				int sectionScore = score / _sectionPageSize;
				mStudyRecord.setSectionComplete(_complete / _sectionPageSize);
				mSyncRecord.setSectionComplete(mStudyRecord.getSectionComplete());
				if (mStudyRecord.getSectionComplete() >= 1) {
					mStudyRecord.setSectionScore(sectionScore);
					mSyncRecord.setSectionScore(sectionScore);
				}
			}
		}
		// The page's own result goes into both records, which mRecordManager.record then persists
		// together.
		mStudyRecord.setComplete(_complete);
		mStudyRecord.setScore(score);
		mSyncRecord.setComplete(_complete);
		mSyncRecord.setScore(score);
		mSyncRecord.setAnswerRecord(mStudyRecord.getAnswerRecord());
		try {
			if (mRecordManager != null) {
				mSyncRecord.setRecord(mStudyRecord.getRecord());
				mRecordManager.record(mStudyRecord, mSyncRecord);
			}
			// A note with text is saved; an empty note is deleted and its trailing type-0 item
			// removed from the page.
			if (mNote != null && StringUtil.valid(mNote.getNote())) {
				NoteDao dao = NoteDao.getInstance(getBaseContext());
				dao.saveNoteModel(mNote);
			} else if (mNote != null) {
				ArrayList<LessonSectionItem> lessonSectionItems = mPages.get(
						mPageIndex).getItems();
				LessonSectionItem item = lessonSectionItems.size() == 0 ? null
								: lessonSectionItems.get(lessonSectionItems.size() - 1);
				if (item != null && item.getType() == 0) {
					lessonSectionItems.remove(item);
				}

				NoteDao dao = NoteDao.getInstance(getBaseContext());
				dao.deleteNoteModel(mNote);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Removes the counted seconds from the per-page stay counter, so time is not counted twice.
		synchronized (this) {
			pageStaySeconds -= stayTime;
		}


		// Refreshes the page number and status from the records just updated.
		showPageView(true);
	}

	/**
	 * Set when a practice is sent to the answer screen; onResume reloads page data once and clears
	 * it.
	 */
	private boolean mSubmited = false;

	public void showPageView(boolean animated) {
		// Cancels a pending hide so the refreshed page number is not hidden by an older message.
		mPageNumberHandler.removeMessages(0);

		// 显示页码 ，完成情况
		learnNowPagePosition.setText(String.format("%d/%d", mPageIndex + 1, mPages.size()));
		LessonSection lessonSection = mPages.get(mPageIndex) ;
		// Practice pages, and completed response pages, show the score through minute_format;
		// these branches read mStudyRecord without a null check, so it must be loaded first.
		if (lessonSection.isIsPracticeSection()) {
			learnNowPageScore.setText(String.format(getResources().getString(
					R.string.minute_format), mStudyRecord.getScore()));
		}else if (lessonSection.isResponse() && mStudyRecord.getComplete() == 1) {
			learnNowPageScore.setText(String.format(getResources().getString(
					R.string.minute_format), mStudyRecord.getScore()));
		} else {
			// Other pages show finished or unfinished from the record's complete flag.
			if (mStudyRecord != null && mStudyRecord.getComplete() == 1) {
				learnNowPageScore.setText(R.string.course_learn_status_finished);
			} else {
				learnNowPageScore.setText(R.string.course_learn_status_unfinished);
			}
		}
	}

	private void hidePageView(boolean animated) {
		// Does nothing unless the number view is visible; when animated it becomes invisible only
		// after the fade ends.
		if (mPageNumberTextView.getVisibility() == View.VISIBLE) {
			mPageNumberHandler.removeMessages(0);
			if (animated) {
				Animation fadeOutAnimation = AnimationUtils.loadAnimation(this,
						android.R.anim.fade_out);
				fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationEnd(Animation animation) {
						mPageNumberTextView.setVisibility(View.INVISIBLE);
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationStart(Animation animation) {
					}
				});
				mPageNumberTextView.startAnimation(fadeOutAnimation);
			} else {
				mPageNumberTextView.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void showGlossaryView(boolean animated, String glossary) {
		// The text is always replaced; the slide-in runs only when the overlay was not already
		// visible.
		mGlossaryTextView.setText(glossary);
		if (mGlossaryViewLayout.getVisibility() != View.VISIBLE) {
			if (animated) {
				mGlossaryViewLayout.setVisibility(View.VISIBLE);
				Animation fadeInAnimation = AnimationUtils.loadAnimation(this,
						R.anim.slide_up_in);
				mGlossaryViewLayout.startAnimation(fadeInAnimation);
			} else {
				mGlossaryViewLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void hideGlossaryView(boolean animated) {
		// Set to GONE only when the slide-out ends, so the layout stays visible during the
		// animation.
		if (mGlossaryViewLayout.getVisibility() == View.VISIBLE) {
			if (animated) {
				Animation fadeOutAnimation = AnimationUtils.loadAnimation(this,
						R.anim.slide_down_out);
				fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationEnd(Animation animation) {
						mGlossaryViewLayout.setVisibility(View.GONE);
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationStart(Animation animation) {
					}
				});
				mGlossaryViewLayout.startAnimation(fadeOutAnimation);
			} else {
				mGlossaryViewLayout.setVisibility(View.GONE);
			}
		}
	}

	private boolean isGlossaryViewShown() {
		// Also true while an animation is attached, so a menu press during the slide still goes to
		// hideGlossaryView.
		return mGlossaryViewLayout.getVisibility() == View.VISIBLE
				|| mGlossaryViewLayout.getAnimation() != null;
	}

	private void stopCourseAudio() {
		// Cancels the timer, pending handler messages and the player, then nulls each, so the
		// mAudioPlayer != null checks skip it afterwards.
		if (mAudioPlayerTimer != null) {
			mAudioPlayerTimer.cancel();
			mAudioPlayerTimer.purge();
			mAudioPlayerTimer = null;
		}
		if (mAudioPlayerHandler != null) {
			mAudioPlayerHandler.removeMessages(0);
			mAudioPlayerHandler = null;
		}
		if (mAudioPlayer != null) {
			if (mAudioPlayer.isPlaying()) {
				mAudioPlayer.stop();
			}
			mAudioPlayer.release();
			mAudioPlayer = null;
		}
	}

	private void resetVideoControl() {
		mVideoPlayerItemView = null;
	}

	private boolean isCourseLEIAudioPlaying() {
		return mCourseLearnPageAudioPlayView != null;
	}

	private void stopCourseLEIAudioPlaying() {
		if (mCourseLearnPageAudioPlayView != null) {
			LessonSectionItem lessonSectionItem = mCourseLearnPageAudioPlayView
					.getLessonSectionItem();
			// Dispatches by item type: 18, 17 and 20 are cast to their view classes and stopped,
			// and 22 does nothing. The field is left set; it is cleared only when
			// onPlayCourseLEIAudio reports playing false.
			if (lessonSectionItem.getType() == 18) {
				((CourseLearnPageLEIAudioItemView) mCourseLearnPageAudioPlayView)
						.stopAudioPlaying();
			} else if (lessonSectionItem.getType() == 22) {
			} else if (lessonSectionItem.getType() == 17) {
				((CourseLearnPageLEIAudioResponseItemView) mCourseLearnPageAudioPlayView)
						.stopAudioPlaying();
			} else if (lessonSectionItem.getType() == 20) {
				((CourseLearnPageLEIPracticeItemView) mCourseLearnPageAudioPlayView)
						.stopAudioPlaying();
			}
		}
	}

	private boolean isCourseLEIVideoPlaying() {
		return mCourseLearnPageVideoPlayView != null;
	}

	private void pauseCourseLEIVideoPlaying() {
		if (mCourseLearnPageVideoPlayView != null) {
			LessonSectionItem lessonSectionItem = mCourseLearnPageVideoPlayView
					.getLessonSectionItem();
			// Only a type-19 item is paused; the field stays set so onResume and later stops can
			// still find it.
			if (lessonSectionItem.getType() == 19) {
				((CourseLearnPageLEIVideoItemView) mCourseLearnPageVideoPlayView)
						.pauseVideoPlaying();
			}
		}
	}

	private void stopCourseLEIVideoPlaying() {
		if (mCourseLearnPageVideoPlayView != null) {
			LessonSectionItem lessonSectionItem = mCourseLearnPageVideoPlayView
					.getLessonSectionItem();
			// Stops the view according to its type, then always clears the tracked field.
			if (lessonSectionItem.getType() == 19) {
				((CourseLearnPageLEIVideoItemView) mCourseLearnPageVideoPlayView)
						.stopVideoPlaying();
			} else if (lessonSectionItem.getType() == 21) {
				((CourseLearnPageLEIRolePlayItemView) mCourseLearnPageVideoPlayView)
						.stopVideoPlaying();
			} else if (lessonSectionItem.getType() == 19) {
				((CourseLearnPageLEIVideoItemView) mCourseLearnPageVideoPlayView)
						.stopVideoPlaying();
			}

			mCourseLearnPageVideoPlayView = null;
		}
	}

	private boolean isCourseLEIAudioRecording() {
		return mCourseLearnPageAudioRecordView != null;
	}

	private void stopCourseLEIAudioRecording() {
		// Clearing the tracked field is the only action taken here.
		if (mCourseLearnPageAudioRecordView != null) {
			mCourseLearnPageAudioRecordView = null;
		}
	}

	private void performPageDown() {
		DataBaseObservable.dataBaseObservable().notifyObservers(
				DataBaseObservable.MEDIA_STOP);

		MediaUtil.getInstance().stop();
		// Not on the last page: a first tap only ends an active role play, or stops playing audio
		// or a recording, and the page stays.
		if (mPageIndex < mPages.size() - 1) {
			if (mCourseLearnPageLEIRolePlayItemView != null) {
				mCourseLearnPageLEIRolePlayItemView
						.setStage(CourseLearnPageLEIRolePlayItemView.COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_SELECTING);
				mCourseLearnPageLEIRolePlayItemView = null;
			} else {

				if (isCourseLEIVideoPlaying()) {
					stopCourseLEIVideoPlaying();
				}

				if (isCourseLEIAudioPlaying()) {
					stopCourseLEIAudioPlaying();
				} else if (isCourseLEIAudioRecording()) {
					stopCourseLEIAudioRecording();
				} else {
					try {
						// Draws the visible part of the page into a bitmap the size of the scroll
						// view; translating by -scrollY puts the current scroll position at the
						// top, e.g. scrolled 400 pixels, page row 400 lands at row 0.
						snapshotBitmap = Bitmap.createBitmap(
								mCourseLearnPageScrollView.getWidth(),
								mCourseLearnPageScrollView.getHeight(),
								Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas();
						canvas.setBitmap(snapshotBitmap);
						canvas.translate(0,
								-mCourseLearnPageScrollView.getScrollY());
						mCourseLearnPageView.draw(canvas);
						mCourseLearnSnapImaveView
								.setImageBitmap(snapshotBitmap);
						mCourseLearnSnapImaveView.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (mAudioPlayer != null) {
						stopCourseAudio();
					}

					if (GSYVideoManager.instance().getMediaPlayer().isPlaying())
						stopVideo() ;
					GSYVideoPlayer.releaseAllVideos();

					// Counting comes before the index change so the time is credited to the page
					// being left; initPageData then loads the new page's records before
					// setLessonSection and showPageView read them.
					countPageView();

					mPageIndex++;
					initPageData();
					setLessonSection();

					mCourseLearnPageScrollView.scrollTo(0,0);
					showPageView(true);
					if (mBookmarkModel != null) {
						mCourseBookmarkButton.setSelected(true);
					} else {
						mCourseBookmarkButton.setSelected(false);
					}
					Animation animationOut = AnimationUtils.loadAnimation(this,
							R.anim.slide_left_out);
					// The snapshot slides out over the new page and is recycled when the slide
					// ends.
					animationOut.setAnimationListener(new Animation.AnimationListener() {
						public void onAnimationEnd(Animation animation) {
							mCourseLearnSnapImaveView
									.setVisibility(View.INVISIBLE);
							mCourseLearnSnapImaveView.setImageBitmap(null);

							if (snapshotBitmap != null
									&& !snapshotBitmap.isRecycled()) {
								snapshotBitmap.recycle();
								snapshotBitmap = null;
							}
						}

						public void onAnimationRepeat(Animation animation) {
						}

						public void onAnimationStart(Animation animation) {
						}
					});
					mCourseLearnSnapImaveView.startAnimation(animationOut);
					Animation animationIn = AnimationUtils.loadAnimation(this,
							R.anim.slide_left_in);
					animationIn.setAnimationListener(new Animation.AnimationListener() {
						public void onAnimationEnd(Animation animation) {
						}

						public void onAnimationRepeat(Animation animation) {
						}

						public void onAnimationStart(Animation animation) {
						}
					});
					mCourseLearnPageScrollView.startAnimation(animationIn);

					// Reaching the last page shows the end-of-lesson toast.
					if (mPageIndex == mPages.size() - 1) {
						UToast.makeText(CourseLearnActivity.this,
								R.string.course_learn_page_end_of_lesson,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else {
			if (mCourseLearnPageLEIRolePlayItemView != null) {
				mCourseLearnPageLEIRolePlayItemView
						.setStage(CourseLearnPageLEIRolePlayItemView.COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_SELECTING);
				mCourseLearnPageLEIRolePlayItemView = null;
			}
			if (isCourseLEIVideoPlaying()) {
				stopCourseLEIVideoPlaying();
			}

			// Role play and video are reset before leaving for the result screen. Audio is not
			// touched here. The last page is counted first, so the result reads its record.
			countPageView();
			// On the last page, next opens the section result screen instead of turning.
			Intent intent = new Intent(CourseLearnActivity.this,
					CourseLearnSectionResultActivity.class);
			intent.putExtra(IntentKeyCourseID, mStoreCourse.getId());
			intent.putExtra(
					"GenericActivityCourseLessonPositionInt", mLessonPosition);
			intent.putExtra(
					"GenericActivityCourseLessonSectionPositionInt", mCurrentLessonSectionIndex);
			startActivity(intent);
		}
	}

	public void performPageUp() {
		DataBaseObservable.dataBaseObservable().notifyObservers(
				DataBaseObservable.MEDIA_STOP);

		MediaUtil.getInstance().stop();

		// Mirror of performPageDown going back one page, with right-hand animations.
		if (mPageIndex > 0) {
			if (mCourseLearnPageLEIRolePlayItemView != null) {
				mCourseLearnPageLEIRolePlayItemView
						.setStage(CourseLearnPageLEIRolePlayItemView.COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_SELECTING);
				mCourseLearnPageLEIRolePlayItemView = null;
			} else {

				if (isCourseLEIVideoPlaying()) {
					stopCourseLEIVideoPlaying();
				}
				if (isCourseLEIAudioPlaying()) {
					stopCourseLEIAudioPlaying();
				} else if (isCourseLEIAudioRecording()) {
					stopCourseLEIAudioRecording();
				} else {
					try {
						snapshotBitmap = Bitmap.createBitmap(
								mCourseLearnPageScrollView.getWidth(),
								mCourseLearnPageScrollView.getHeight(),
								Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas();
						canvas.setBitmap(snapshotBitmap);
						canvas.translate(0,
								-mCourseLearnPageScrollView.getScrollY());
						mCourseLearnPageView.draw(canvas);
						mCourseLearnSnapImaveView
								.setImageBitmap(snapshotBitmap);
						mCourseLearnSnapImaveView.setVisibility(View.VISIBLE);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (mAudioPlayer != null) {
						stopCourseAudio();
					}

					if (GSYVideoManager.instance().getMediaPlayer().isPlaying())
						stopVideo() ;
					GSYVideoPlayer.releaseAllVideos();

					countPageView();

					mPageIndex--;
					initPageData();
					setLessonSection();

					mCourseLearnPageScrollView.scrollTo(0,0);
					showPageView(true);
					if (mBookmarkModel != null) {
						mCourseBookmarkButton.setSelected(true);
					} else {
						mCourseBookmarkButton.setSelected(false);
					}
					Animation animationOut = AnimationUtils.loadAnimation(this,
							R.anim.slide_right_out);
					animationOut.setAnimationListener(new Animation.AnimationListener() {
						public void onAnimationEnd(Animation animation) {
							mCourseLearnSnapImaveView
									.setVisibility(View.INVISIBLE);
							mCourseLearnSnapImaveView.setImageBitmap(null);

							if (snapshotBitmap != null
									&& !snapshotBitmap.isRecycled()) {
								snapshotBitmap.recycle();
								snapshotBitmap = null;
							}
						}

						public void onAnimationRepeat(Animation animation) {
						}

						public void onAnimationStart(Animation animation) {
						}
					});
					mCourseLearnSnapImaveView.startAnimation(animationOut);
					Animation animationIn = AnimationUtils.loadAnimation(this,
							R.anim.slide_right_in);
					animationIn.setAnimationListener(new Animation.AnimationListener() {
						public void onAnimationEnd(Animation animation) {
						}

						public void onAnimationRepeat(Animation animation) {
						}

						public void onAnimationStart(Animation animation) {
						}
					});
					mCourseLearnPageScrollView.startAnimation(animationIn);
				}
			}
		} else {
			// On the first page: ends a role play, or pauses a video, otherwise shows the
			// first-page hint.
			if (mCourseLearnPageLEIRolePlayItemView != null) {
				mCourseLearnPageLEIRolePlayItemView
						.setStage(CourseLearnPageLEIRolePlayItemView.COURSE_LEARN_PAGE_LEI_ROLE_PLAY_STAGE_SELECTING);
				mCourseLearnPageLEIRolePlayItemView = null;
			} else if (isCourseLEIVideoPlaying()) {
				pauseCourseLEIVideoPlaying();
			} else {
				UToast.makeText(CourseLearnActivity.this,
						R.string.hint_first_page, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void openFile(LessonFileItem file) {
		CoursePageDownloadModel model;
		try {
			// Looks up a download row by the file's url; if none exists a new one is created with
			// this page's ids and stored.
			model = DbUtils
					.create(getBaseContext())
					.findFirst(
							Selector.from(CoursePageDownloadModel.class)
									.where("downloadUrl", "=", file.fileUrl));
			if (model == null) {
				model = new CoursePageDownloadModel(file.fileUrl,
						FileUtil.getLocalFilePath(file.fileUrl));

				model.courseId = Integer.parseInt(mStoreCourse.getId().trim());
				model.lessonId = Integer.parseInt(mLesson.getId().trim());
				model.sectionId = mLessonSections.get(mCurrentLessonSectionIndex).getId();
				model.pageId = mPages.get(mPageIndex).getId() ;

				DbUtils.create(getBaseContext()).saveOrUpdate(model);
			}

			// Opens the preview with the row and the file name; database or parse errors are
			// printed and nothing opens.
			Intent intent = new Intent(this, FilePreviewActivity.class);
			intent.putExtra("file", model);
			intent.putExtra("filename", file.fileName);
			startActivity(intent);
		} catch (DbException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setLessonSection() {
		// Back is disabled on the first page.
		if (mPageIndex == 0) {
			mCourseBackButton.setEnabled(false);
		} else {
			mCourseBackButton.setEnabled(true);
		}

		try {
			countdownTextView.setVisibility(View.GONE);
			// Sets the recorder's course, page and item ids for this page; mItemId gets the
			// section id, and a failure is reported without stopping the render.
			Recorder.instance().mCatalog = 1;
			try {
				Recorder.instance().mCourseId =  Integer.valueOf(mStoreCourse.getId());
				Recorder.instance().mPageId = mPages.get(mPageIndex).getId();
				Recorder.instance().mItemId = mLessonSections.get(mCurrentLessonSectionIndex).getId();
			} catch (Exception e) {
				MobclickAgent.reportError(this, e);
			}
			// The section title is passed with the page; the header shows the page title.
			mCourseLearnPageView.setLessonSection(mLessonSections.get(
					mCurrentLessonSectionIndex).getTitle(), mPages
					.get(mPageIndex));
			genericHeaderView.setTitle(mPages.get(mPageIndex).getTitle());

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Pages of type 4 show the video reminder dialog.
		if (mPages.get(mPageIndex).getType()==4)
			showVideoDialog();
	}

	private void initPageData() {
		try {
			int courseID = Integer.valueOf(mStoreCourse.getId());
			int lessonID = Integer.valueOf(mLesson.getId());
			int sectionID = Integer.valueOf(mLessonSections.get(
					mCurrentLessonSectionIndex).getId());
			int pageID = mPages.get(mPageIndex).getId();
			// Loads this page's local and sync records, note and bookmark by course, lesson,
			// section and page id.
			mStudyRecord = StudyRecordDao.getInstance(getBaseContext()).getStudyRecord(courseID, lessonID, sectionID, pageID);
			mSyncRecord = SyncRecordDao.getInstance(getBaseContext()).getStudyRecord(courseID, lessonID, sectionID, pageID);
			mNote = NoteDao.getInstance(getBaseContext()).findOne(courseID,
					lessonID, sectionID, pageID);
			mBookmarkModel = BookmarkDao.getInstance(getBaseContext()).findOne(
					courseID, lessonID, sectionID, pageID);

			if (mNote != null) {
				ArrayList<LessonSectionItem> lessonSectionItems = mPages.get(
						mPageIndex).getItems();
				LessonSectionItem item = lessonSectionItems.size() == 0 ? null
								: lessonSectionItems.get(lessonSectionItems.size() - 1);
				// A saved note whose page does not end in a type-0 item gets a note item with its
				// text appended; an empty item list appends nothing.
				if (item != null && item.getType() != 0) {
					LessonNoteTextItem lessonNoteTextItem = new LessonNoteTextItem();
					lessonNoteTextItem.setText(mNote.getNote());
					lessonSectionItems.add(lessonNoteTextItem);
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	private static final String IntentKeyCourseID = "courseid";
	private  TextView countdownTextView;

	@Override
	public CourseConfigDTO courseConfig() {
		// Null until the config reply arrives, or when the reply carries no object.
		return courseConfigDTO;
	}

	@Override
	public StudyRecord studyRecord() {
		return mStudyRecord;
	}

	public StudyRecord syncRecord() {
		return mSyncRecord;
	}

	public void showVideoDialog(){
		// Shown at most once per activity instance, since dialog stays set, and skipped for a user
		// id whose flag is already true.
		if (dialog==null&&!isFinishing()){
			videoremind = getSharedPreferences("videoremind", MODE_PRIVATE);
			boolean isShow =  videoremind.getBoolean("" + account().getUserID(), false);
			if (!isShow) {
				dialog = DialogUtil.getDialog(this, R.layout.video_dialog);
				TextView iknow = (TextView) dialog.findViewById(R.id.video_dialog_ok);
				iknow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The OK button stores the flag for this user id so the dialog does not
						// appear again.
						videoremind.edit().putBoolean("" + account().getUserID(), true).commit();
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		}
	}

	private void getCourseConfig() {
		showProgressDialog();
		// Reuses the existing API object; onDestroy cancels it.
		courseConfigApi = courseConfigApi == null ? new CourseConfigApi() : courseConfigApi;
		courseConfigApi.courseConfig(account().getUserID(), Integer.valueOf(mStoreCourse.getId())
				, new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// A reply with a null object leaves the config null; the page is rendered
						// and the dialog hidden unless the activity is finishing.
						courseConfigDTO = msg.obj == null ? null : (CourseConfigDTO)msg.obj;
						if (!isFinishing()) {
							setLessonSection();
							hideProgressDialog();
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		// Leaving full-window video mode takes the back press instead of closing the activity.
		if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
			return;
		}
		super.onBackPressed();
	}

	public void onAudioPlay() {
		// Stops the raw audio player and all tracked LEI media, clearing the video and recording
		// fields.
		stopCourseAudio();
		stopCourseLEIAudioPlaying() ;
		stopCourseLEIAudioRecording() ;
		stopCourseLEIVideoPlaying() ;
	}

	/**
	 * Counts seconds spent on the page into pageStaySeconds. It is created only when null, so
	 * repeated onResume calls do not stack timers. Only onDestroy cancels it, so counting
	 * continues while the activity is paused.
	 */
	private Timer timer ;//计算每页停留的时间
	public void timer() {
		if (timer == null) {
			LogUtil.err("111111111") ;
			TimerTask task = new TimerTask() {
				public void run() {
					synchronized (CourseLearnActivity.this) {
						pageStaySeconds += 1;
					}
				}
			};
			// A daemon timer whose first tick comes after one second and then every second; the
			// increment locks the activity, the same lock countPageView uses when reading and
			// subtracting.
			timer = new Timer(true);
			timer.schedule(task, 1000, 1000);
		}
	}

	public void showProgressDialog() {
		// Created on first use; the load title is hidden each time it is shown.
		if (progressDialog == null) {
			progressDialog = new MyDialog(this, R.style.myDialogTheme,
					ViewUtil.inflate(this, null, R.layout.commen_load_layout),
					new int[] {});
		}
		TextView load_title = (TextView) progressDialog
				.findViewById(R.id.load_title);
		load_title.setVisibility(View.GONE);
		progressDialog.show();
	}

	public void hideProgressDialog() {
		// Cancels and drops the dialog, so the next showProgressDialog creates a new one; does
		// nothing while finishing.
		if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}

	private void stopVideo() {
		// Walks the page view's first child, which must be a LinearLayout, and one nested level of
		// LinearLayouts, stopping each LEI video view found; deeper views are not reached.
		if (mCourseLearnPageView != null && mCourseLearnPageView.getChildCount() > 0) {
			LinearLayout linearLayout = (LinearLayout) mCourseLearnPageView.getChildAt(0);
			for (int i = 0; i < linearLayout.getChildCount(); i++) {
				View view = linearLayout.getChildAt(i);
				if (view instanceof LinearLayout) {
					LinearLayout linearLayout1 = (LinearLayout) view;
					for (int j = 0; j < linearLayout1.getChildCount(); j++) {
						View view1 = linearLayout1.getChildAt(j) ;
						if (view1 instanceof CourseLearnPageLEIVideoItemView)
							((CourseLearnPageLEIVideoItemView)view1).stopVideoPlaying();
					}
				} else {
					if (view instanceof CourseLearnPageLEIVideoItemView) {
						if (view instanceof CourseLearnPageLEIVideoItemView) {
							((CourseLearnPageLEIVideoItemView) view).stopVideoPlaying();
						}
					}
				}
			}
		}
	}

	public void putStringSharedPre(String key, String value) {
		SharedPreferences preferences = LEIApplication
				.getInstance().getSharePref("BankAppSharedPreference");
		// commit writes synchronously before returning.
		preferences.edit().putString(key, value).commit();
	}
}
