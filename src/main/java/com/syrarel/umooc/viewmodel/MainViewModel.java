/*
 * Coordinates the main screen. It forwards tab selection, activity results and per-tab loads to
 * the fragment content view. It drives the mine tab's red dot from unread chat messages and, for
 * non-student roles, from pending class applications. goStudyAitivty fetches the lesson plan for a
 * chosen unit and section and reports back through MainViewModelCallBack with the same indices.
 * Network helpers are kept as fields so cancelLoad can abort them, and the binding's views are
 * captured once in initView during construction.
 */
package com.syrarel.umooc.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.mivatro.chatlib.event.ConversationEvent;
import com.mivatro.services.AppFinishLogService;
import com.mivatro.services.core.Session;
import com.mivatro.services.core.UserInfo;
import com.mivatro.services.course.service.SpeechService;
import com.syrarel.umooc.api.my.ClassManagerApi;
import com.syrarel.umooc.course.manager.PlanManager;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.LessonSection;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.databinding.ActivityMainBinding;
import com.syrarel.umooc.fragment.activity.manager.ActivitiesManager;
import com.syrarel.umooc.fragment.activity.model.ActivityItem;
import com.syrarel.umooc.model.plan.UnitPlan;
import com.syrarel.umooc.view.MainBottomTabView;
import com.syrarel.umooc.view.MainFragmentContentView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 主页ViewModel层
 */
public class MainViewModel extends BaseViewModel {

    private Context mContext;

    private ActivityMainBinding mBinding;

    private MainBottomTabView bottomTableLayout;

    private MainFragmentContentView fragmentContentView;

    private MainViewModelCallBack callBack;

    private HttpUtils mHttpUtils;
    private HttpHandler mHandler;
    private SpeechService speechService;

    /**
     * Latest class application result. The request in updateClassApply sets it and
     * updateClassApplyView reads it.
     */
    private boolean hasClassApply;

    /**
     * Created with the view model, so updateClassApply can cancel and reuse the same instance.
     */
    private ClassManagerApi classManagerApi = new ClassManagerApi();
    private AppFinishLogService service;

    public MainViewModel(Context context, ActivityMainBinding binding, MainViewModelCallBack callBack) {
        mContext = context;
        mBinding = binding;
        this.callBack = callBack;
        initView();
    }

    @Override
    public void initView() {
        bottomTableLayout = mBinding.bottomTableLayout;
        fragmentContentView = mBinding.fragmentContentView;
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    /**
     * Each helper is cancelled only if it exists; null fields are skipped.
     */
    @Override
    public void cancelLoad() {
        if (service != null) {
            service.cancelRequestCall();
        }
        if (mHandler != null) {
            mHandler.cancel();
        }
        if (speechService != null) {
            speechService.cancelRequestCall();
        }
        if (classManagerApi != null) {
            classManagerApi.cancel();
        }
    }

    public void setTabSelection(String tabName) {
        fragmentContentView.setTabSelection(tabName);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fragmentContentView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The speech service is created on the first call and reused on later ones.
     */
    public void recordNative() {
        if (speechService == null) {
            speechService = new SpeechService(mContext);
        }
        speechService.getSpeechInfo(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    default:
                        return false;
                }
            }
        });
    }

    public void reuqestActivities() {
        ActivitiesManager activitiesManager = new ActivitiesManager(mContext);

        activitiesManager.requestActivitiesList(1, -1, -1, new ActivitiesManager.ActivityManagerCallBack() {
            @Override
            public void succeed(ArrayList<ActivityItem> mItems, boolean hasMore) {

            }

            @Override
            public void failed() {

            }
        });
    }

    /**
     * unitIndex picks the lesson from the course's lesson list, and lessonIndex picks a section
     * within it; both are zero-based. Example: 0 and 2 select the third section of the first
     * lesson. courseID and the lesson id are trimmed and parsed as ints, so a non-numeric id
     * throws NumberFormatException.
     */
    public void goStudyAitivty(StoreCourse storeCourse, String courseID, int unitIndex, int lessonIndex, int activityIndex) {
        final Lesson currentLesson = storeCourse.getCourse().getLessons().get(unitIndex);
        final LessonSection currentSection = currentLesson.getSections().get(lessonIndex);

        PlanManager planManager = new PlanManager(mContext);
        planManager.getCourseActivity(Session.session().getAccount().getUserID(),
                Integer.parseInt(courseID.trim()), Integer.parseInt(currentLesson.getId().trim()),
                currentSection.getId(), -1, new PlanManager.IPlanManagerCallback() {

                    @Override
                    public void onGetSuccessed(Set<Integer> unLocks) {

                    }

                    // The course id and the three indices are passed back unchanged, so the caller
                    // can match the reply to its request.
                    @Override
                    public void onGetSuccessedLesson(HashMap<Integer, UnitPlan> unitPlans) {
                        callBack.onGetSuccessedLesson(courseID, unitIndex, lessonIndex, activityIndex, unitPlans);
                    }

                    @Override
                    public void onGetFailed(String errorMsg) {

                    }

                    @Override
                    public void onGetFailedLesson(String errorMsg) {
                        callBack.onGetFailedLesson(courseID, unitIndex, lessonIndex, activityIndex);
                    }
                });
    }

    public void updateClassApply() {
        // Students skip the request and only refresh the dot from unread messages. Other roles
        // fetch class applications first.
        if (Session.session().getAccount().getUser().getRole() != UserInfo.ROLE_STU) {
            // Cancels any earlier request on the shared api object before sending a new one.
            if (classManagerApi != null) {
                classManagerApi.cancel();
            }
            // The no-argument Handler binds to the calling thread's Looper, so the reply is
            // handled on that thread. A non-null msg.obj counts as having applications.
            classManagerApi.allClassApply(Session.session().getAccount().getUserID(), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    hasClassApply = msg.obj != null;
                    fragmentContentView.setClassApllyStatus(hasClassApply);
                    updateClassApplyView();
                }
            });
        } else {
            updateClassApplyView();
        }
    }

    /**
     * Unread chat messages alone light the dot; class applications count only for non-students.
     * Example: with 0 unread and hasClassApply true, a non-student sees the dot but a student does
     * not.
     */
    public void updateClassApplyView() {
        boolean hasApply = ConversationEvent.getInstance().getUnReadMessageNumber() > 0 ||
                (Session.session().getAccount().isStu() ? false : hasClassApply);
        bottomTableLayout.showMinePoint(hasApply);
    }

    public void pushCrashLog() {

    }

    public void loadCourse() {
        fragmentContentView.loadCourse();
    }

    public void loadPortal() {
        fragmentContentView.loadPortal();
    }

    /**
     * Passes the title bar's picker request and portal id on to the content view.
     */
    public void showPop(boolean isShow, int portalId) {
        fragmentContentView.showPop(isShow, portalId);
    }

    public void loadActivity() {
        fragmentContentView.loadActivity();
    }

    public void loadResource() {
        fragmentContentView.loadResource();
    }
}
