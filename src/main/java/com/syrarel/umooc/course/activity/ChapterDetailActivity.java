/*
 * Shows one chapter of the session's current course and splits the screen among four view models
 * (title, progress, all-resource and list) that share one data-binding object. onCreate picks the
 * chapter out of the session course by the position extras and registers with EventBus. init adds
 * the lock banner and a receiver for course-sync broadcasts. The view models are rebuilt on every
 * onResume, so the receiver, the EventBus handlers and the callbacks all reach the instances built
 * by the most recent resume. The activity implements the view-model callback interfaces and routes
 * title, list and all-resource actions into navigation or into the other view models. onDestroy
 * undoes the registrations.
 */
package com.syrarel.umooc.course.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.mivatro.services.core.Session;
import com.mivatro.services.course.dto.ChapterDTO;
import com.mivatro.services.course.dto.CourseDTO;
import com.syrarel.core.interfaces.IEventBus;
import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.course.adapter.ChapterDetailExpandableListAdapter;
import com.syrarel.umooc.course.viewmodel.ChapterDetailAllResourceViewModel;
import com.syrarel.umooc.course.viewmodel.ChapterDetailAllResourceViewModelCallBack;
import com.syrarel.umooc.course.viewmodel.ChapterDetailListViewModel;
import com.syrarel.umooc.course.viewmodel.ChapterDetailListViewModelCallBack;
import com.syrarel.umooc.course.viewmodel.ChapterDetailProgressViewModel;
import com.syrarel.umooc.course.viewmodel.ChapterDetailTitleViewModel;
import com.syrarel.umooc.course.viewmodel.ChapterDetailTitleViewModelCallBack;
import com.syrarel.umooc.course.views.LessonPageItemView;
import com.syrarel.umooc.databinding.ChapterDetailActivityBinding;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.model.plan.UnitPlan;
import com.syrarel.umooc.util.ToastUtil;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class ChapterDetailActivity extends BaseActivity implements IEventBus, View.OnClickListener,
        ChapterDetailTitleViewModelCallBack, ChapterDetailListViewModelCallBack,
        ChapterDetailAllResourceViewModelCallBack {
    private ChapterDetailActivityBinding mActivityBinding;
    private ChapterDetailTitleViewModel titleViewModel;
    private ChapterDetailProgressViewModel mProgressViewModel;
    private ChapterDetailAllResourceViewModel mAllResourceViewModel;
    private ChapterDetailListViewModel mListViewModel;
    /**
     * Copied from the session course in onCreate and handed to the progress and list view models.
     */
    private boolean isZipCourse;
    private Date limit;
    private ChapterDTO mLesson;
    private CourseDTO mCourseDto;
    /**
     * Read from the "GenericActivityCourseLessonPositionInt" extra with a default of -1. It goes
     * to the list view model and to LessonsClearActivity, not into choosing the chapter.
     */
    private int mLessonPosition;
    /**
     * Read from the "IntentKeyLesson" extra with a default of -1; this index selects mLesson from
     * the whole-page chapter list.
     */
    private int mChapterPosition;
    /**
     * Set true on the first window focus and never reset.
     */
    private boolean mHasFocus;
    private BroadcastReceiver mBroadcastReceiver;
    private UnitPlan mUnitPlan;

    /**
     * Holds the outcome of the latest study-record sync reported through studyRecordSuccess.
     */
    private boolean success;

    public static Intent intent(Context context) {
        return new Intent(context, ChapterDetailActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBusRegister();
        mLessonPosition = getIntent().getIntExtra("GenericActivityCourseLessonPositionInt", -1);
        mChapterPosition = getIntent().getIntExtra("IntentKeyLesson", -1);
        mCourseDto = Session.session().getCourseDTO();
        // The chapter position must be a valid index into the whole-page chapter list. This line
        // is outside the try below, so a bad index does not lead to finish().
        mLesson = mCourseDto.getWholepageChapterDTOList().get(mChapterPosition);
        limit = mCourseDto.getLimit();
        isZipCourse = mCourseDto.isZipCourse();
        mActivityBinding = DataBindingUtil.setContentView(this,
                R.layout.chapter_detail_activity);
        // Any exception from init closes the activity instead of propagating. The EventBus
        // registration made above stays in place until onDestroy.
        try {
            init();
        } catch (Exception e) {
            finish();
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(LessonPageItemView.LessonPageItemEvent event) {
        String tag = event.getTag();
        switch (tag) {
            case "LESSON_PAGE_ITEM_VIEW_PROGRESS_CHANGED":
                progressChanged();
                break;
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAdapterEventBus(ChapterDetailExpandableListAdapter.ChapterDetailListAdapterEvent event) {
        // Opens the learning screen for the tapped page, passing -1 as the first argument and the
        // event's page ID as the second.
        ActivityRouter.chapterToCourseLearn(this, -1, event.getPageId());
    }

    public void init() {
        mUnitPlan = (UnitPlan) getIntent().getSerializableExtra("unitPlan");
        // The lock panel is shown only to students, and only when the "unitPlan" extra is present
        // and locked; otherwise it keeps the visibility set in the layout.
        if (mAccount.isStu() && mUnitPlan != null && mUnitPlan.isLocked()) {
            findViewById(R.id.lock_linear).setVisibility(View.VISIBLE);
        }
        // On a sync-course broadcast, progress is reloaded and the list refreshed through
        // whichever view models onResume built last. The receiver is registered here and removed
        // in onDestroy.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mProgressViewModel.loadData();
                mListViewModel.notifyData();
            }
        };
        registerReceiver(mBroadcastReceiver, new IntentFilter(
                "com.syrarel.umooc.action.sync_course"));
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to MyCourseDetailActivity for this course. FLAG_ACTIVITY_CLEAR_TOP reuses
        // an existing instance in the task and clears the activities above it, instead of stacking
        // a new one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(ChapterDetailActivity.this,
                    MyCourseDetailActivity.class);
            intent.putExtra("courseid", mCourseDto.getCourseId() + "");
            // 如果此时我的课程已经打开，则只是在从新运行了一下
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reached from LessonPageItemEvent and forwarded to the list view model.
     */
    public void progressChanged() {
        mListViewModel.progressChanged();

    }

    @Override
    public void progressAllChanged() {
        mAllResourceViewModel.progressChanged();
    }

    /**
     * Records the sync result and shows a success or failure toast.
     */
    public void studyRecordSuccess(boolean isSuccess) {
        success = isSuccess;
        if (isSuccess) {
            ToastUtil.showToast(this,
                    R.string.main_menu_statistics_sync_success);
        } else {
            ToastUtil.showToast(this, R.string.main_menu_statistics_sync_failed);
        }
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void allResourceRelaClick() {
        // The lesson position is sent under the same "IntentKeyLesson" key that this activity
        // reads its chapter index from.
        Intent intent = new Intent(ChapterDetailActivity.this,
                LessonsClearActivity.class);
        intent.putExtra("IntentKeyLesson", mLessonPosition);
        startActivity(intent);
    }

    @Override
    public void downloadAllResource() {
        mListViewModel.downloadAllResource();
    }

    @Override
    protected void onResume() {
        // Fresh view models are built on each resume and replace the earlier ones, so coming back
        // from LessonsClearActivity shows current data. After that, progress is loaded, the
        // all-resource view model is resumed and the list is refreshed.
        super.onResume();
        titleViewModel = new ChapterDetailTitleViewModel(mLesson.getTitle(), mActivityBinding, this, this);
        mProgressViewModel = new ChapterDetailProgressViewModel(isZipCourse, mCourseDto.getCourseId(), mLesson, mActivityBinding, this);
        mAllResourceViewModel = new ChapterDetailAllResourceViewModel(mCourseDto, mLesson, mActivityBinding, this, this);
        mListViewModel = new ChapterDetailListViewModel(limit, isZipCourse, mCourseDto.getCourseId(), mLesson, mLessonPosition, mActivityBinding, this, this);
        mProgressViewModel.loadData();
        mAllResourceViewModel.onResume();
        mListViewModel.notifyData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBusUnregister();
        // Clears the download listener on the shared lesson page manager pool. The receiver is
        // unregistered only when init got far enough to create it.
        ManagerFactory.managerFactory().lessonPageManagerPool()
                .setDownLoadListener(null);
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !mHasFocus) {
            mHasFocus = true;
        }
    }

    @Override
    public void eventBusRegister() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void eventBusUnregister() {
        EventBus.getDefault().unregister(this);
    }
}
