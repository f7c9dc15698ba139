/*
 * Loads the user's stored courses through the course manager and pushes them into the course
 * fragment view, filtering them for teachers. The constructor reads the session account and tells
 * the view whether the user is a student. For a teacher with no stored selection, it also shows
 * the reminder. The selection is a comma-separated list of course ids kept in shared preferences
 * under "selectedCourse" plus the user id. notifyChanged reads the manager's list and passes it to
 * the view, either directly for students or through courseFilter for teachers. loadData,
 * getCourseMark and the teaching-course callback rerun notifyChanged when the stored selection
 * differs from the one last read.
 */
package com.syrarel.umooc.fragment.course;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.databinding.FragmentCourseBinding;
import com.syrarel.umooc.manager.CourseManager;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.service.TeacherService;
import com.syrarel.umooc.util.SharedPreferencesUtils;

import java.util.ArrayList;

public class CourseViewModel {
    private FragmentCourseBinding mDataBinding;
    private BaseActivity mActivity;
    private Account mAccount;
    /**
     * The list last shown in the view; for teachers it is replaced by the filtered copy.
     */
    private ArrayList<StoreCourse> mCourses;

    /**
     * The comma-separated course ids as last read from preferences, compared with the stored value
     * to detect a changed selection.
     */
    private String selectedCourse;

    public CourseViewModel(FragmentCourseBinding mDataBinding, Context context) {
        this.mDataBinding = mDataBinding;
        // The cast requires the context to be a BaseActivity.
        mActivity = (BaseActivity)context;

        initView();
    }

    private void initView() {
        mAccount = Session.session().getAccount();
        mDataBinding.courseFragmentView.getCourseFragmentModel().setStu(mAccount.isStu());
        loadCourse();
    }

    /**
     * 加载课程，针对老师
     */
    private void loadCourse() {
        // 获取选修课信息，如果选修课没有，则显示没有选课提示view
        selectedCourse = SharedPreferencesUtils.getMsg(mActivity, "selectedCourse" + mAccount.getUserID(), "");
        // The reminder appears only for a teacher whose selection is missing or empty; nothing in
        // this class hides it again.
        boolean showRemind = ((selectedCourse == null || "".equals(selectedCourse)) && !mAccount.isStu());
        if (showRemind) {
            mDataBinding.courseFragmentView.showRemind(true);
        }
    }

    public void loadData() {
        // 刷新课程
        loadCourses();
        // 每次进来的时候，都去服务器获取下选课信息，然后用于课程筛选
        if (!mAccount.isStu()) {
            TeacherService service = new TeacherService();
            // The no-argument Handler binds to the calling thread's Looper, so loadData must run
            // on a thread that has one, such as the main thread.
            service.getTeachingCourses(mActivity, mAccount.getUserID(), new Handler() {
                @Override
                public void dispatchMessage(Message msg) {
                    super.dispatchMessage(msg);
                    switch (msg.what) {
                        // Only what == 1 is handled. It rereads the stored selection and refilters
                        // the list if the selection changed; every other code is ignored.
                        case 1:
                            // 成功回调
                            String constname = "selectedCourse" + mAccount.getUserID();
                            String nowCouese = SharedPreferencesUtils.getMsg(mActivity, constname, null);
                            // Example: selectedCourse "" and stored "12" differ, so the list is
                            // refiltered. An absent key reads as null and skips the refresh.
                            boolean needrefresh = (selectedCourse != null && nowCouese != null
                                    && !nowCouese.equals(selectedCourse) && !mAccount.isStu());
                            if (needrefresh) {
                                notifyChanged();
                                mDataBinding.courseFragmentView.loadDataStop();
                                new Handler(new Handler.Callback() {
                                    @Override
                                    public boolean handleMessage(Message msg) {
                                        return false;
                                    }
                                }).sendEmptyMessageDelayed(0, 500);
                            }
                            break;
                    }
                }
            });
        }
    }
    /**
     * 刷新课程列表
     */
    public void loadCourses() {
        // Its result is not used here. notifyChanged then reads getStoreCourses(0), so any courses
        // the manager already holds show up before the network reply.
        ManagerFactory.managerFactory().courseManager().getMyStoreCourses();
        // 有缓存数据
        notifyChanged();
        // Both outcomes stop the view's loading indicator. Only success rebuilds the list, and it
        // ignores the courses argument, reading from the manager again instead. On failure the
        // list shown above stays in place.
        ManagerFactory.managerFactory().courseManager().requestMyStoreCourses(new CourseManager.CourseManagerCallback() {
            @Override
            public void onCoursesRequestSucceed(ArrayList<StoreCourse> courses) {
                // 请求新的数据成功回调
                notifyChanged();
                mDataBinding.courseFragmentView.loadDataStop();
            }

            @Override
            public void onCoursesRequestFail(String msg) {
                // 请求新的数据失败回调
                mDataBinding.courseFragmentView.loadDataStop();
            }
        });
    }

    // 在onResume生命周期中，检查用户是否修改了选课，然后更新界面
    public void getCourseMark() {
        String constname = "selectedCourse" + mAccount.getUserID();
        String nowCouese = SharedPreferencesUtils.getMsg(mActivity, constname, null);
        // Same change test as the teaching-course callback in loadData. Reading with a null
        // default means an absent key never counts as a change.
        boolean needrefresh = (selectedCourse != null
                && nowCouese != null && !nowCouese.equals(selectedCourse) && !mAccount.isStu());
        if (needrefresh) {
            // 数据变化强制刷新下课程列表
            notifyChanged();
            mDataBinding.courseFragmentView.loadDataStop();
            new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    return false;
                }
            }).sendEmptyMessageDelayed(0, 500);
        }
    }

    // 刷新界面
    public void notifyChanged() {
        // The list is reread from the manager on every call rather than kept from an earlier load.
        mCourses = ManagerFactory.managerFactory().courseManager().getStoreCourses(0);

        if (!mAccount.isStu()) {
            // 老师需要按选课筛选
            selectedCourse = SharedPreferencesUtils.getMsg(mActivity, "selectedCourse" + mAccount.getUserID(), "");
            courseFilter();
        } else {
            if (mCourses != null) {
                // The second argument is true on this student path and false from courseFilter.
                mDataBinding.courseFragmentView.notifyChanged(mCourses, true);
            }
        }
    }

    // 针对老师有的课程，个人信息里面没有选，需要筛选掉。
    public void courseFilter() {
        // Builds a new list in the manager's order instead of changing mCourses in place. A course
        // is added once for each selected id it equals. For example, selection "3,7" against
        // course ids "3", "5" and "7" gives 3 and 7, while "3,3" adds course 3 twice.
        ArrayList<StoreCourse> courses = new ArrayList<StoreCourse>();
        for (StoreCourse course : mCourses) {
            String[] split = selectedCourse.split(",");
            for (String s : split) {
                if (s.equals(course.getId())) {
                    courses.add(course);
                }
            }
        }
        mCourses = courses;
        mDataBinding.courseFragmentView.notifyChanged(mCourses, false);
    }
}
