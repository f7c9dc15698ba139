/*
 * Lists the courses of one class as expandable rows, where picking a lesson opens a web progress
 * page. onCreate reads the class id, year and the class's comma-separated course IDs from the
 * launching intent. onResume asks the course manager for the account's store courses, and
 * filterCoursesAndUpdate keeps the matching ones in mStoreCourses; both the outer adapter and the
 * empty-state hint read that list. Tapping a row title opens the page directly for non-zip
 * courses, expands the lessons when status is 3, or otherwise downloads the package first under
 * the shared mProgressDialog.
 */
package com.syrarel.umooctea.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrarel.cordova.WebActivity;
import com.syrarel.cordova.listener.CourseListener;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.manager.CourseManager;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.manager.PackageManager;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.util.WebURLConstans;
import com.syrarel.umooc.view.GenericHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Of the three PackageManagerCallback methods implemented here, only onPackageRequestProcess has a
 * body; each row passes its own callback to the PackageManager it creates.
 */
public class SelectCourseActivity extends BaseActivity implements PackageManager.PackageManagerCallback {
	private GenericHeaderView mHeaderView;
	private ListView mCourseListView;
	private CousreListAdapter mCourseListAdapter;
	/**
	 * The filtered courses behind the outer list, indexed directly by row position; it is cleared
	 * and refilled after each successful request.
	 */
	private List<StoreCourse> mStoreCourses = new ArrayList<StoreCourse>();
	private StoreCourse mDownloadStoreCourse;
	/**
	 * Shared by the activity-level callback and every row's download callback; null means no
	 * dialog is showing, which is what lets the next progress report build a fresh one.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Both stay -1 when the intent lacks the extra, and both are passed on to CourseListener when
	 * a lesson is chosen.
	 */
	private int mClassid;
	private int mYear;
	/**
	 * Stays null when the class has no valid course ID string, which leaves the list empty;
	 * entries may keep surrounding spaces, which the filter trims.
	 */
	private String[] mCourseIDArray;
	private RelativeLayout remind_no_courseactive;//空数据提供提示
	private TextView remind_no_text;

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_course);
		mClassid = getIntent().getIntExtra("classid", -1);
		mYear = getIntent().getIntExtra("year", -1);
		// The intent must carry a Classes under "clazz"; without it the next line throws.
		Classes clazz = (Classes) getIntent().getExtras().get("clazz");
		if (StringUtil.valid(clazz.getCoursesID())) {
			// For example "12, 15" splits into "12" and " 15"; the space is removed by trim when
			// matching.
			mCourseIDArray = clazz.getCoursesID().split(",");
		}
		// Must run before the header calls below, because it assigns mHeaderView.
		findView();
		mHeaderView.setTitle(R.string.main_menu_item_selectcourse);
		mHeaderView.showBackButton();
	}

	protected void findView() {

		mHeaderView = (GenericHeaderView) findViewById(R.id.generic_header_view);
		mCourseListView = (ListView) findViewById(R.id.course_listview);
		mCourseListAdapter = new CousreListAdapter();
		remind_no_courseactive = (RelativeLayout) findViewById(R.id.remind_no_courseactive);
		// Hidden until a request fails, the account is uncertified, or no course matches.
		remind_no_courseactive.setVisibility(View.GONE);
		remind_no_text = (TextView) findViewById(R.id.textView1);
		remind_no_text.setText(R.string.text_org_course_empty);
		mCourseListView.setAdapter(mCourseListAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the list is rebuilt after returning to this screen; an
		// uncertified account gets the empty hint without any request.
		if (mAccount.isCertified()) {
			ManagerFactory.managerFactory().courseManager()
					.requestMyStoreCourses(new CourseManager.CourseManagerCallback() {

						// The passed list is not read; the filter takes the manager's own list
						// through getMyStoreCourses.
						public void onCoursesRequestSucceed(ArrayList<StoreCourse> courses) {
							filterCoursesAndUpdate();
						}

						public void onCoursesRequestFail(String error) {
							remind_no_courseactive.setVisibility(View.VISIBLE);
						}
					});

		} else {
			remind_no_courseactive.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds mStoreCourses as the store courses whose ID appears in mCourseIDArray, in the store
	 * list's order. For example, store IDs 7, 12, 15 with the array {"15", " 12"} give 12 then 15.
	 */
	private void filterCoursesAndUpdate() {
		mStoreCourses.clear();
		ArrayList<StoreCourse> storeCourses = ManagerFactory.managerFactory().courseManager()
				.getMyStoreCourses();
		// Only the class's courses are listed, so the list stays empty and the empty-state hint
		// shows when the class has no course ID.
		if (storeCourses != null && mCourseIDArray != null && mCourseIDArray.length > 0) {
			for (StoreCourse storeCourse : storeCourses) {
				for (String courseID : mCourseIDArray) {
					if (courseID.trim().equals(String.valueOf(storeCourse.getId()))) {
						mStoreCourses.add(storeCourse);
						// Stops at the first match, so a course whose ID is listed twice is still
						// added once.
						break;
					}
				}
			}
		}
		if (mStoreCourses.size() == 0) {
			remind_no_courseactive.setVisibility(View.VISIBLE);
		} else {
			remind_no_courseactive.setVisibility(View.GONE);
		}
		// Notified after every rebuild, including an empty one, so rows from an earlier pass are
		// dropped.
		mCourseListAdapter.notifyDataSetChanged();
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.syrarel.umooc.manager.PackageManager.PackageManagerCallback#onPackageRequestFinish()
	 */
	public void onPackageRequestFinish() {
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.syrarel.umooc.manager.PackageManager.PackageManagerCallback#onPackageRequestProcess(int)
	 */
	public void onPackageRequestProcess(int percentage) {
		// Only the first progress report builds and shows the dialog; later percentages change
		// nothing, and the dialog shows no number.
		if (mProgressDialog == null) {
			// THEME_HOLO_LIGHT needs API 11, so older devices get the default theme.
			if (Build.VERSION.SDK_INT >= 11) {
				mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
			} else {
				mProgressDialog = new ProgressDialog(this);
			}
			mProgressDialog.setTitle(R.string.hint);
			mProgressDialog.setMessage(ResourceUtils.getString(R.string.loading_course));
			mProgressDialog.setButton(ResourceUtils.getString(com.mivatro.uilib.R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Clears the field so a later report can build a new dialog, then
							// cancels and unpools the download for that course if it is still
							// pooled.
							mProgressDialog.cancel();
							mProgressDialog = null;
							if (ManagerFactory.managerFactory().packageManagerPool()
									.hasPackageManager(mDownloadStoreCourse.getId())) {
								ManagerFactory
										.managerFactory()
										.packageManagerPool()
										.getPackageManager(mDownloadStoreCourse.getId())
										.cancelPackageRequest();
								ManagerFactory.managerFactory().packageManagerPool()
										.removePackageManager(mDownloadStoreCourse.getId());
							}
						}
					});
			// The user can leave the dialog only with its cancel button.
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.syrarel.umooc.manager.PackageManager.PackageManagerCallback#onPackageRequestFail(java.lang.String)
	 */
	public void onPackageRequestFail(String error) {
	}

	/**
	 * Backs the outer list with mStoreCourses and reuses row views through convertView.
	 */
	class CousreListAdapter extends BaseAdapter {

		/**
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		public int getCount() {
			return mStoreCourses != null ? mStoreCourses.size() : 0;
		}

		/**
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		public Object getItem(int position) {
			// Returns the position, not the course; callers look the course up in mStoreCourses.
			return position;
		}

		/**
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			CourseListItemView itemView = null;
			if (convertView == null) {
				itemView = new CourseListItemView(SelectCourseActivity.this);
			} else {
				// The cast holds because this adapter only ever creates CourseListItemView rows.
				itemView = (CourseListItemView) convertView;
			}
			// setCourse collapses the row, so a recycled row never carries another course's
			// expanded state.
			itemView.setCourse(mStoreCourses.get(position));
			itemView.setIndex(position);
			// Scrolls the outer list to this row when it expands, so the opened lessons come into
			// view.
			itemView.setCallback(new OnItemClickCallback() {

				public void onClick(int index) {
					mCourseListView.setSelection(index);
				}
			});
			return itemView;
		}

	}

	public interface OnItemClickCallback {
		void onClick(int index);
	}

	/**
	 * One course row: a title that toggles a nested lesson list. The title's selected flag is the
	 * only record of whether the row is expanded.
	 */
	class CourseListItemView extends LinearLayout {
		private TextView mCourseTitleTextView;
		private ListView mLessonssListView;
		private LessonsListAdapter mLessonsListAdapter;
		private Context mContext;
		private StoreCourse mStoreCourse;
		private View mBottomLineView;
		private OnItemClickCallback mCallback;
		private int mIndex;

		/**
		 * @param context
		 */
		public CourseListItemView(Context context) {
			super(context);
			mContext = context;
			createView();
		}

		public void setIndex(int index) {
			mIndex = index;
		}

		public void setCallback(OnItemClickCallback callback) {
			mCallback = callback;
		}

		private void createView() {
			ViewUtil.inflate(mContext, this, R.layout.select_course_list_item);

			mCourseTitleTextView = (TextView) findViewById(R.id.course_title_textview);
			// Unselected means collapsed, matching the hidden lesson list set at the end of
			// createView.
			mCourseTitleTextView.setSelected(false);
			mBottomLineView = findViewById(com.mivatro.uilib.R.id.bottom_line);
			mLessonssListView = (ListView) findViewById(R.id.lessons_listview);
			mLessonsListAdapter = new LessonsListAdapter();
			mLessonssListView.setAdapter(mLessonsListAdapter);
			// The clicked position is used directly as the lesson index.
			mLessonssListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					HashMap<String, Integer> value = new HashMap<String, Integer>();
					value.put("courseID", Integer.valueOf(mStoreCourse.getId()));
					value.put("lessonIndex", position);
					// Records course, class, lesson and year before opening the progress page
					// without a header, then closes this screen.
					CourseListener.setClassCourseLesson(mStoreCourse.getId(), mClassid, position, mYear);
					Intent i = new Intent(SelectCourseActivity.this, WebActivity.class);
					i.putExtra("header", false);
					i.putExtra("weburl", WebURLConstans.BACKEND_SERVICE_HOST
							+ "/static/view/pages/progress.html");
					startActivity(i);
					finish();
				}

			});
			mCourseTitleTextView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (isExpand()) {
						mLessonssListView.setVisibility(View.GONE);
						mBottomLineView.setVisibility(View.GONE);
						mCourseTitleTextView.setSelected(false);
					} else {
						// A non-zip course never expands; it opens at lesson 0 at once.
						if (!mStoreCourse.isZipCourse()) {
							HashMap<String, Integer> value = new HashMap<String, Integer>();
							value.put("courseID", Integer.valueOf(mStoreCourse.getId()));
							value.put("lessonIndex", 0);
							CourseListener.setClassCourseLesson(mStoreCourse.getId(), mClassid, 0, mYear);
							Intent i = new Intent(SelectCourseActivity.this, WebActivity.class);
							i.putExtra("header", false);
							i.putExtra("weburl", WebURLConstans.BACKEND_SERVICE_HOST
									+ "/static/view/pages/progress.html");
							startActivity(i);
							finish();
							return;
						}
						// Status 3 expands at once; any other status downloads the package first
						// and expands once it finishes.
						if (mStoreCourse.getStatus() == 3) {
							mCallback.onClick(mIndex);
							mLessonssListView.setVisibility(View.VISIBLE);
							mBottomLineView.setVisibility(View.VISIBLE);
							mCourseTitleTextView.setSelected(true);
							// The lesson list sits inside an outer ListView, so it is sized to the
							// sum of its measured items plus dividers to show every lesson without
							// inner scrolling. For example, 4 rows of 60 px with 2 px dividers
							// give 240 + 2 × 3 = 246 px.
							ListAdapter listAdapter = mLessonssListView.getAdapter();
							if (listAdapter != null) {
								int totalHeight = 0;
								for (int i = 0; i < listAdapter.getCount(); i++) {
									View listItem = listAdapter.getView(i, null, mLessonssListView);
									// Measuring with 0, 0 uses unspecified specs, so each row
									// reports its natural height.
									listItem.measure(0, 0);
									totalHeight += listItem.getMeasuredHeight();
								}
								ViewGroup.LayoutParams params = mLessonssListView.getLayoutParams();
								params.height = totalHeight
										+ (mLessonssListView.getDividerHeight() * (listAdapter
												.getCount() - 1));
								mLessonssListView.setLayoutParams(params);
								mLessonsListAdapter.notifyDataSetChanged();
							}

						} else {
							// A new PackageManager is made for each tap and pooled below, so the
							// dialog's cancel button can find it by course ID.
							PackageManager pm = new PackageManager(SelectCourseActivity.this);
							pm.requestPackage(mStoreCourse, new PackageManager.PackageManagerCallback() {

								@TargetApi(11)
                                public void onPackageRequestProcess(int percentage) {
									if (mProgressDialog == null) {
										if (Build.VERSION.SDK_INT >= 11) {
											// mContext is the activity passed to this row's
											// constructor, so the dialog attaches to it.
											mProgressDialog = new ProgressDialog(mContext,
													ProgressDialog.THEME_HOLO_LIGHT);
										} else {
											mProgressDialog = new ProgressDialog(mContext);
										}
										mProgressDialog.setTitle(R.string.hint);
										mProgressDialog.setMessage(ResourceUtils.getString(
												R.string.loading_course));
										mProgressDialog.setButton(ResourceUtils
												.getString(com.mivatro.uilib.R.string.cancel),
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog,
															int which) {
														// Cancels the dialog, clears the shared field, and
														// cancels and unpools this course's download if it
														// is still pooled.
														mProgressDialog.cancel();
														mProgressDialog = null;
														if (ManagerFactory
																.managerFactory()
																.packageManagerPool()
																.hasPackageManager(
																		mStoreCourse.getId())) {
															ManagerFactory.managerFactory()
																	.packageManagerPool()
																	.getPackageManager(
																			mStoreCourse.getId())
																	.cancelPackageRequest();
															ManagerFactory
																	.managerFactory()
																	.packageManagerPool()
																	.removePackageManager(
																			mStoreCourse.getId());
														}
													}
												});
										mProgressDialog.show();
									}
								}

								public void onPackageRequestFinish() {
									// Posted to the UI thread because this callback may come from
									// another thread, and the dialog and views below must be
									// touched on the UI thread.
									SelectCourseActivity.this.runOnUiThread(new Runnable() {

										public void run() {
											if (mProgressDialog != null) {
												mProgressDialog.cancel();
											}
											// Cleared even when no dialog was shown, so the next
											// download starts clean.
											mProgressDialog = null;
											// From here the row expands the same way as the
											// status-3 branch.
											mCallback.onClick(mIndex);
											mLessonssListView.setVisibility(View.VISIBLE);
											mBottomLineView.setVisibility(View.VISIBLE);
											mCourseTitleTextView.setSelected(true);
											ListAdapter listAdapter = mLessonssListView.getAdapter();
											if (listAdapter != null) {
												int totalHeight = 0;
												for (int i = 0; i < listAdapter.getCount(); i++) {
													View listItem = listAdapter.getView(i, null,
															mLessonssListView);
													listItem.measure(0, 0);
													totalHeight += listItem.getMeasuredHeight();
												}
												ViewGroup.LayoutParams params = mLessonssListView
														.getLayoutParams();
												params.height = totalHeight
														+ (mLessonssListView.getDividerHeight() * (listAdapter
																.getCount() - 1));
												mLessonssListView.setLayoutParams(params);
												mLessonsListAdapter.notifyDataSetChanged();
											}
										}
									});

								}

								public void onPackageRequestFail(String error) {
									// The package manager passes an empty error and removes the
									// pooled request itself; no progress dialog is shown before.
									Toast.makeText(SelectCourseActivity.this, R.string.warning_course_fail,
											Toast.LENGTH_SHORT).show();
								}
							});
							// Pooled only after requestPackage has been called; cancel finds it by
							// the course ID.
							ManagerFactory.managerFactory().packageManagerPool().addPackageManager(pm);
						}
					}
				}
			});
			mLessonssListView.setVisibility(View.GONE);
		}

		/**
		 * Binds a course and resets the row to collapsed; the notify makes the lesson adapter
		 * re-read the new course's lessons.
		 */
		public void setCourse(StoreCourse storecourse) {
			mStoreCourse = storecourse;
			mCourseTitleTextView.setText(mStoreCourse.getTitle());
			mLessonssListView.setVisibility(View.GONE);
			mBottomLineView.setVisibility(View.GONE);
			mCourseTitleTextView.setSelected(false);
			mLessonsListAdapter.notifyDataSetChanged();
		}

		/**
		 * The expanded state lives only in the title's selected flag, which setCourse and the
		 * title listener keep in step with the lesson list's visibility.
		 */
		private boolean isExpand() {
			return mCourseTitleTextView.isSelected();
		}

		/**
		 * Serves the lessons of mStoreCourse's course, and reports 0 rows when the course, its
		 * parsed course or its lesson list is null.
		 */
		class LessonsListAdapter extends BaseAdapter {

			/**
			 * (non-Javadoc)
			 * 
			 * @see android.widget.Adapter#getCount()
			 */
			public int getCount() {
				return mStoreCourse != null && mStoreCourse.getCourse() != null
						&& mStoreCourse.getCourse().getLessons() != null ? mStoreCourse.getCourse()
						.getLessons().size() : 0;
			}

			/**
			 * (non-Javadoc)
			 * 
			 * @see android.widget.Adapter#getItem(int)
			 */
			public Object getItem(int position) {
				return position;
			}

			/**
			 * (non-Javadoc)
			 * 
			 * @see android.widget.Adapter#getItemId(int)
			 */
			public long getItemId(int position) {
				return position;
			}

			/**
			 * (non-Javadoc)
			 * 
			 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
			 */
			public View getView(int position, View convertView, ViewGroup parent) {

				LessonItemView itemView = null;
				if (convertView == null) {
					itemView = new LessonItemView(mContext);
				} else {
					itemView = (LessonItemView) convertView;
				}
				// Only reached when getCount is positive, which guarantees that the lesson list
				// exists.
				itemView.setLesson(mStoreCourse.getCourse().getLessons().get(position));
				return itemView;

			}

		}

		/**
		 * One lesson row, showing only the lesson's title.
		 */
		class LessonItemView extends LinearLayout {
			private TextView mLessonTitleTextView;

			/**
			 * @param context
			 */
			public LessonItemView(Context context) {
				super(context);
				createView();
			}

			private void createView() {
				// Inflates with the enclosing row's context, the activity, and attaches the layout
				// to this view.
				ViewUtil.inflate(CourseListItemView.this.mContext, this, R.layout.select_course_lesson_list_item);
				mLessonTitleTextView = (TextView) findViewById(R.id.lesson_title_textview);

			}

			public void setLesson(Lesson lesson) {
				mLessonTitleTextView.setText(lesson.getTitle());

			}
		}

	}
}
