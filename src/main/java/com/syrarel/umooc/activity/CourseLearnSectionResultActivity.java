/*
 * Shows the result screen after a learner finishes one section of a lesson. It shows the section's
 * score, a grid of page icons marked done or not done, and where the main button leads next. The
 * intent gives the course id and the lesson and section positions, which fix the pages being
 * shown. On each resume, progress is read again from StudyRecordDao into the shared progress maps,
 * then the grid adapter redraws from them. The main button either asks PlanManager about the next
 * section and then opens it, or, after the last section, opens the chapter detail screen.
 */
package com.syrarel.umooc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatro.uilib.common.PopupWindowSingle;
import com.mivatro.uilib.utils.ViewUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.course.activity.ChapterDetailActivity;
import com.syrarel.umooc.course.manager.PlanManager;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.LessonSection;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.model.plan.UnitPlan;
import com.syrarel.umooc.record.dao.StudyRecordDao;
import com.mivatro.services.course.dto.LearnProgress;
import com.syrarel.umooc.util.MetrisUtil;
import com.syrarel.umooc.util.SharedPreferencesUtils;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.view.GenericHeaderView;
import com.syrarel.umooc.view.factory.ViewFactory;
import com.mivatro.uilib.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class CourseLearnSectionResultActivity extends BaseActivity {

	private StoreCourse mStoreCourse;
	private Lesson mLesson;
	private ArrayList<LessonSection> mLessonSections;
	private ArrayList<LessonSection> mPages;
	/**
	 * Page progress keyed by page id; getView reads it to pick the done or not-done icon for each
	 * grid cell.
	 */
	private HashMap<Integer, LearnProgress> mPagesProgress;
	/**
	 * Section progress keyed by section id; updateProgress reads the current section's entry for
	 * the score and the complete flag.
	 */
	private HashMap<Integer, LearnProgress> mSectionsProgress;
	private LearnProgress mLessonProgress;
	private NoScrollGridView mGridView;
	/**
	 * Overwritten by getView for each row it binds, so it holds only the page most recently drawn.
	 */
	private LessonSection mCurrentPage;
	private int mLessonPosition;
	private int mCurrentLessonSectionIndex;
	private TextView next_title;
	private TextView score;
	private TextView study_goon;
	/**
	 * Set by updateProgress when the current section is complete; onWindowFocusChanged reads it,
	 * which relies on onResume running before the window first gains focus.
	 */
	private boolean mComplete;
	private GenericHeaderView mGenericHeaderView;
	/**
	 * Makes the reminder check in onWindowFocusChanged run only on the first focus gain of this
	 * activity instance.
	 */
	private boolean mHasFocus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_learn_section_result);
		getWindow().setWindowAnimations(R.style.actAnimationResult);
		initView();
		initData();

	}

	public void initView() {
		next_title = (TextView) findViewById(R.id.next_title);
		score = (TextView) findViewById(R.id.lessonsection_score);
		study_goon = (TextView) findViewById(R.id.study_goon);
		study_goon.setOnClickListener(this);
		mGenericHeaderView = (GenericHeaderView) findViewById(R.id.generic_header_view_section);
	}

	private void initData() {
		// The header takes focus, presumably so that nothing inside the grid grabs the initial
		// focus.
		mGenericHeaderView.setFocusable(true);
		mGenericHeaderView.setFocusableInTouchMode(true);
		mGenericHeaderView.requestFocus();
		mGenericHeaderView.showBackButton();
		mGenericHeaderView.leftButton().setImageResource(R.drawable.icon_close);
		mGenericHeaderView.setBackgroundColor(Color.TRANSPARENT);
		String courseId = getIntent().getStringExtra("courseid");
		// Both positions default to -1 when the extra is missing, so callers must pass valid
		// indices or the list lookups below throw.
		mLessonPosition = getIntent().getIntExtra("GenericActivityCourseLessonPositionInt", -1);
		mCurrentLessonSectionIndex = getIntent().getIntExtra("GenericActivityCourseLessonSectionPositionInt", -1);
		mStoreCourse = getCourse(courseId);
		mLesson = mStoreCourse.getCourse().getLessons().get(mLessonPosition);
		mLessonSections = mLesson.getSections();

		// Only the current section's pages fill the grid; the adapter keeps this same list, so
		// later notifyDataSetChanged calls redraw these pages.
		mPages = mLessonSections.get(mCurrentLessonSectionIndex).getPages();
		mGridView = (NoScrollGridView) findViewById(R.id.page_gridview);

		mGridView.setAdapter(new GridViewAdapter(this, mPages));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Progress is reloaded on every resume, so scores and page icons reflect work done on a
		// screen that was opened from here and closed again.
		updateProgress();
	}

	private void updateProgress() {
		// The course and lesson ids are stored as strings and parsed to ints for the DAO queries;
		// text with anything but digits and outer spaces would throw NumberFormatException.
		if (mStoreCourse != null && mStoreCourse.getCourse() != null && mStoreCourse.getCourse().getLessons() != null) {
			int courseId = Integer.parseInt(mStoreCourse.getId().trim());
			int lessonId = Integer.valueOf(mLesson.getId().trim());
			mPagesProgress = StudyRecordDao.getInstance(this).getPagesProgress(courseId, lessonId);
			// Zip courses count progress by pages: a section with 4 pages calls calc(4), and the
			// lesson calls calc with its total page count.
			if(mStoreCourse.isZipCourse()) {
				mLessonProgress = StudyRecordDao.getInstance(this).getLessonProgress(courseId, lessonId);
				mSectionsProgress = StudyRecordDao.getInstance(this).getSectionsProgress(courseId, lessonId);
				if (mLessonProgress != null)
					mLessonProgress.calc(mLesson.getPageSize());
				for (LessonSection section : mLesson.getSections())
					if (mSectionsProgress.containsKey(section.getId())&&section.getPages()!=null)
						mSectionsProgress.get(section.getId()).calc(section.getPages().size());
			}
			else {
				// Other courses count progress by sections: each section entry calls calc(1), and
				// a lesson with 3 sections calls calc(3).
				mLessonProgress = StudyRecordDao.getInstance(this).getMoocLessonProgress(courseId, lessonId);
				mSectionsProgress = StudyRecordDao.getInstance(this).getLessonSectionsProgress(courseId, lessonId);
				if (mSectionsProgress != null) {
					for (LearnProgress learnProgress : mSectionsProgress.values())
						learnProgress.calc(1);
				}
				
				if (mLessonProgress != null && (mLesson.getSections() != null))
					mLessonProgress.calc(mLesson.getSections().size());
			}
			
			// A score is shown only when the current section has a progress entry that reports
			// complete; otherwise the no-grade hint is shown in a smaller text size.
			if (mSectionsProgress != null && mSectionsProgress.containsKey(mLessonSections.get(mCurrentLessonSectionIndex).getId()) && (mSectionsProgress.get(mLessonSections.get(mCurrentLessonSectionIndex).getId())).isComplete()) {
				score.setText(mSectionsProgress.get(mLessonSections.get(mCurrentLessonSectionIndex).getId()).getScore() + "分");
				mComplete = true;
			} else {
				score.setText(R.string.hint_section_no_grade);
				score.setTextSize(16f);
			}
			// A next section exists when index + 1 is below the count: at index 1 of 3 sections,
			// the title of section 2 is shown; at index 2, 3 < 3 fails, so the chapter-finished
			// text and the check-grade button label appear.
			if (mCurrentLessonSectionIndex + 1 < mLessonSections.size()) 
				next_title.setText(String.format(getResources().getString(R.string.text_next_section_title_format), mLessonSections.get(mCurrentLessonSectionIndex + 1).getTitle()));else{
			    if (mLessonProgress != null)
			        mLessonProgress.isComplete();
			    next_title.setText(R.string.text_chapter_finish);
			    study_goon.setText(R.string.operation_check_grade);
			}
			((GridViewAdapter)mGridView.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Binds one icon cell per page of the current section; clicking a cell reopens the learning
	 * screen at that page.
	 */
	public class GridViewAdapter extends BaseAdapter {

		private Context mContext;
		private ArrayList<LessonSection> mPages;

		public GridViewAdapter(Context context, ArrayList<LessonSection> pages) {
			this.mContext = context;
			this.mPages = pages;
		}

		@Override
		public int getCount() {
			return mPages.size();
		}

		@Override
		public Object getItem(int position) {
			return mPages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reads the current page into the activity field rather than a local variable, so that
			// field changes as rows are bound.
			mCurrentPage = mPages.get(position);
			ViewHolder holder = null;
			int complete = 0;
			if (convertView == null) {
				convertView = LayoutInflater.from(CourseLearnSectionResultActivity.this).inflate(R.layout.page_grideview, null, false);
				holder = new ViewHolder();
				holder.imageView = (ImageView) convertView.findViewById(R.id.page_imageview_gride);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (mCurrentPage != null) {

				if (holder.imageView != null) {
					LearnProgress learnProgress = null;
					// 只有mPagesProgress有值时才为其赋值
					if (mPagesProgress != null && mPagesProgress.containsKey(mCurrentPage.getId())) {
						learnProgress = mPagesProgress.get(mCurrentPage.getId());
					}
					if (learnProgress != null)
						complete = learnProgress.getCompletePageSize();
					// A page counts as done only when its progress reports exactly 1 completed
					// page; a missing entry leaves complete at 0.
					if (complete == 1) {
						// Type 3, 4 and 6 map to the picture, video and practice drawables; every
						// other type falls back to the picture drawable.
						switch (mCurrentPage.getType()) {
						case 3:
							holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.table_picturetype_complete));
							break;
						case 4:
							holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.table_videotype_complete));
							break;
						case 6:
							holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.table_practicetype_complete));
							break;
						default:
							holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.table_picturetype_complete));
							break;
						}
					} else {
						switch (mCurrentPage.getType()) {
						case 3:
							holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.table_picturetype));
							break;
						case 4:
							holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.table_videotype));
							break;
						case 6:
							holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.table_practicetype));
							break;
						default:
							holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.table_picturetype));
							break;
						}
					}
				}

				// The listener captures this row's position, so each cell opens the learning
				// screen at its own page, while the course, lesson and section come from the
				// activity.
				View.OnClickListener listener = new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(CourseLearnSectionResultActivity.this, CourseLearnActivity.class);
						intent.putExtra("courseid", mStoreCourse.getId());
						intent.putExtra("GenericActivityCourseLessonPositionInt", mLessonPosition);
						intent.putExtra("GenericActivityCourseLessonSectionPositionInt", mCurrentLessonSectionIndex);
						intent.putExtra("GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT", position);
						// CLEAR_TOP together with finish() drops back to an existing learning
						// screen in the task, if one is there, rather than stacking a new one
						// above this result screen.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}

				};

				convertView.setOnClickListener(listener);
			}
			return convertView;
		}

		private class ViewHolder {
			private ImageView imageView;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && !mHasFocus) {
			mHasFocus = true;
			if (!mComplete) {
				// show the "section not finished" reminder only once
				int times = SharedPreferencesUtils.getApplicationIntValue(this, this.getLocalClassName());
				// The stored count is keyed by this activity's class name, so the reminder shows
				// at most once per install: a value of -1 or 0 shows it and then saves 1.
				if (times == -1 || times < 1) {
					ViewUtils.Location location = ViewUtils.getLocationInWindow(mGridView);
					TextView tv = ViewFactory.createRemindTextView(CourseLearnSectionResultActivity.this, R.drawable.rem_05, R.string.remind_once_section_study_undone);
					ViewUtils.calcViewSize(tv);
					// The popup is moved 50dp right of the grid's left edge and raised by its own
					// measured height, so it sits just above the grid.
					location.x += MetrisUtil.dip2Pixel(this, 50f);
					location.y = location.y - tv.getMeasuredHeight();
					PopupWindowSingle.getPopupWindowSingle().showAtLocation(tv, mGridView, location);
					SharedPreferencesUtils.putApplicationIntValue(this, this.getLocalClassName(), 1);
				}
			}
		}
	}
	
	/**
	 * Asks PlanManager about the next section before opening it; if the first entry of the
	 * returned plan is marked hidden, the chapter detail screen opens instead.
	 */
	public void nextSection(final int courseId,final int lessonId,final int sectionId) {
		showProgressDialog();
		(new PlanManager(this)).getCourseActivity(mAccount.getUserID(), courseId , lessonId,sectionId,
				-1,new PlanManager.IPlanManagerCallback() {
					@Override
					public void onGetSuccessedLesson(HashMap<Integer, UnitPlan> map) {
						hideProgressDialog();
						if (map != null && map.values().iterator().next().isHide) {
							Intent intent = new Intent(CourseLearnSectionResultActivity.this,
									ChapterDetailActivity.class);
							intent.putExtra("courseid", mStoreCourse.getId());
							intent.putExtra("GenericActivityCourseLessonPositionInt", mLessonPosition);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						} else {
							Intent intent = new Intent(CourseLearnSectionResultActivity.this,
									CourseLearnActivity.class);
							intent.putExtra("courseid", mStoreCourse.getId());
							intent.putExtra("GenericActivityCourseLessonPositionInt", mLessonPosition);
							intent.putExtra("GenericActivityCourseLessonSectionPositionInt",
									mCurrentLessonSectionIndex + 1);
							// The next section always starts at page 0.
							intent.putExtra("GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT", 0);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();

						}
					}
					// A failed plan lookup still opens the next section, so a network error does
					// not block moving forward.
					@Override
					public void onGetFailedLesson(String msg) {
						hideProgressDialog();
						Intent intent = new Intent(CourseLearnSectionResultActivity.this,
								CourseLearnActivity.class);
						intent.putExtra("courseid", mStoreCourse.getId());
						intent.putExtra("GenericActivityCourseLessonPositionInt", mLessonPosition);
						intent.putExtra("GenericActivityCourseLessonSectionPositionInt",
								mCurrentLessonSectionIndex + 1);
						intent.putExtra("GENERIC_ACTIVITY_COURSE_LESSON_SECTION_PAGE_POSITION_INT", 0);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
					@Override
					public void onGetSuccessed(Set<Integer> group) {
					}
					@Override
					public void onGetFailed(String msg) {
				
					}
				});

	}
	
	@Override
	public void onClick(View v) {
		// With a next section, the button moves forward through nextSection; after the last one,
		// it opens the chapter detail screen.
		if (mCurrentLessonSectionIndex + 1 < mLessonSections.size()) {
			int courseId = Integer.parseInt(mStoreCourse.getId().trim());
			Lesson lesson = mStoreCourse.getCourse().getLessons().get(mLessonPosition);
			int lessonId = Integer.parseInt(lesson.getId().trim());
			int sectionId=0;
			try {
				sectionId= lesson.getSections().get(mCurrentLessonSectionIndex + 1).getId();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty next section shows a toast and stays here, so the learning screen is never
			// opened with no pages.
			if(lesson.getSections().get(mCurrentLessonSectionIndex + 1).getPages().size()==0){
				ToastUtil.showToast(this, R.string.hint_next_section_empty);
				return;
			}
			nextSection(courseId, lessonId, sectionId);
		} else {
			// Unlike the other routes, this one neither finishes the activity nor sets CLEAR_TOP,
			// so back returns to this result screen.
			Intent intent = new Intent(this, ChapterDetailActivity.class);
			intent.putExtra("courseid", mStoreCourse.getId());
			intent.putExtra("GenericActivityCourseLessonPositionInt", mLessonPosition);
			intent.putExtra("GenericActivityCourseLessonSectionPositionInt", mCurrentLessonSectionIndex);
			startActivity(intent);
		}
	}
}
