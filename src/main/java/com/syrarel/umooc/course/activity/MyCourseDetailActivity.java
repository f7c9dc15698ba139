/*
 * Shows a course's lessons and study plan through MyCourseDetailViewModel and turns user actions
 * into view-model calls or navigation. View events arrive over EventBus, which is registered at
 * the end of onCreate. A "mystorecourseupdate" broadcast passes its success flag to the view
 * model. onDestroy undoes both registrations and cancels the pending package request. Course data
 * is loaded in onCreate, while study records are requested again on each later resume and from the
 * middle button.
 */
package com.syrarel.umooc.course.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.widget.Toast;

import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.course.viewmodel.MyCourseDetailViewModel;
import com.syrarel.umooc.course.viewmodel.MyCourseDetailViewModelCallBack;
import com.syrarel.umooc.course.views.LessonListItemView;
import com.syrarel.umooc.course.views.MyCourseDetailView;
import com.syrarel.umooc.databinding.ActivityMyCourseDetailBinding;
import com.syrarel.umooc.record.dao.StudyRecordDao;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class MyCourseDetailActivity extends BaseActivity implements MyCourseDetailViewModelCallBack {
    private MyCourseDetailViewModel mViewModel;

    public static final String RECENTLY_STUDY_COURSE = "RECENTLY_STUDY_COURSE";

    public static Intent intent(Context context) {
        return new Intent(context, MyCourseDetailActivity.class);
    }

    private boolean isFirst = true;//是否首次onResume

    private  BroadcastReceiver mBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMyCourseDetailBinding myCourseDetailBinding = DataBindingUtil.setContentView(this,
                R.layout.activity_my_course_detail);
        // The receiver is registered before mViewModel exists. The null check in onReceive covers
        // a broadcast that arrives in that gap.
        initData();
        mViewModel = new MyCourseDetailViewModel(this, myCourseDetailBinding, this);
        mViewModel.loadCourseData(false);
        EventBus.getDefault().register(this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(LessonListItemView.LessonListItemEvent event) {
        String tag = event.getTag();
        switch (tag) {
            case "LESSON_LIST_ITEM_VIEW_PROGRESS_CHANGED":
                // A progress-changed tag passes the item position to
                // ActivityRouter.goToLessonsClear.
                ActivityRouter.goToLessonsClear(this, event.getPosition());
                break;
            default:
                break;
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(MyCourseDetailView.MyCourseDetailViewEvent event) {
        switch (event.getTag()) {
            case "MY_COURSE_DETAIL_VIEW_LEFT_CLICK":
                finish();
                break;
            case "MY_COURSE_DETAIL_VIEW_MIDDLE_CLICK":
                // After requesting study records, if the DAO counts no records to sync, the
                // per-user timestamp in the "record" preferences is reset to "0". For user 42 the
                // key is "42_recordtimestamp". commit() writes synchronously.
                mViewModel.requestStudyRecord();
                StudyRecordDao recordDao = StudyRecordDao
                        .getInstance(getBaseContext());
                if (recordDao.countSyncRecord() <= 0) {
                    String key = mAccount.getUserID() + "_recordtimestamp";
                    LEIApplication.getInstance()
                            .getSharePref("record")
                            .edit().putString(key, "0").commit();
                }
                break;
            case "MY_COURSE_DETAIL_VIEW_RIGHT_CLICK":
                ActivityRouter.myCourseDetailToMenuItem(mViewModel.getStoreCourse(), this);
                break;
            case "MY_COURSE_DETAIL_VIEW_ONREFRESH":
                mViewModel.loadCourseData(true);
                break;
            case "MY_COURSE_DETAIL_VIEW_LOAD_PLAN_DATA":
                mViewModel.loadPlanData();
                break;
            case "MY_COURSE_DETAIL_VIEW_ITEM_CLICK":
                // Opens learning by the lesson's chapter ID, with -1 in the page slot.
                ActivityRouter.chapterToCourseLearn(this, event.getLesson().getChapterid(), -1);
                break;
            default:
                break;
        }
    }

    private void initData() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean status = intent.getBooleanExtra("success", false);
                if (mViewModel != null) {
                    mViewModel.onReceiveMessage(status);
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.syrarel.umooc.action.mystorecourseupdate");
        registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mViewModel.onCancelPackageRequest();
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate's own loading, so records are requested only on later
        // resumes.
        if(!isFirst) {
            mViewModel.requestStudyRecord();
        }
        isFirst = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100: {
                // Request code 100: an empty result array, which Android delivers when the request
                // is interrupted, counts as a denial. A grant reloads course data, and a denial
                // shows a long toast. Other codes are ignored.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mViewModel.loadCourseData(false);
                } else {
                    Toast.makeText(this, R.string.permisstion_store_hint, Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }
}
