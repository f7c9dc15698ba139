/*
 * Shows the course list inside MainActivity. onCreateView registers the fragment on the default
 * EventBus and reads the session account. It then inflates the fragment_course binding and hands
 * it to a CourseViewModel, which does the loading and the list updates. Clicks and refresh
 * requests from the course view arrive as tagged CourseFragmentViewEvent posts and are routed to
 * course activation, teaching-course selection or a refresh. onResume asks the view model to
 * recheck the stored course selection, and onDestroy unregisters from the bus.
 */
package com.syrarel.umooc.fragment.course;

import android.annotation.TargetApi;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.MainActivity;
import com.syrarel.umooc.databinding.FragmentCourseBinding;
import com.syrarel.umooc.fragment.BaseFragment;
import com.syrarel.umooc.util.ApplicationSettings;
import com.syrarel.umooc.util.StringUtil;
import com.syrarel.umooc.view.CourseFragmentView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseFragment extends BaseFragment{
    private FragmentCourseBinding mBinding;
    private CourseViewModel courseViewModel;
    private MainActivity mMainActivity;
    private Account mAccount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initVariables must set mMainActivity before the view model is built
        // below, because the view model casts that activity and uses it for preferences.
        initViews(savedInstanceState);
        initVariables();

        // 将数据与界面进行绑定
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_course, container, false);
        courseViewModel = new CourseViewModel(mBinding, mMainActivity);

        // Starts the course refresh and, for teachers, the teaching-course fetch, so it has to
        // come after courseViewModel is created.
        loadData();

        return mBinding.getRoot();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void initViews(Bundle savedInstanceState) {
        // The check stops a second onCreateView on the same instance from registering twice, which
        // EventBus rejects by throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The event handler dereferences mAccount without a null check, so the session must hold
        // an account when this fragment is created.
        mAccount = Session.session().getAccount();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void initVariables() {
        // The cast means only MainActivity can host this fragment; any other host throws
        // ClassCastException here.
        mMainActivity = (MainActivity) getActivity();
        mFragmentManager = getActivity().getFragmentManager();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(CourseFragmentView.CourseFragmentViewEvent e) {
        // Tags rejected by StringUtil.valid are dropped before the string switch, where a null tag
        // would throw NullPointerException.
        if (!StringUtil.valid(e.getTag())) {
            return;
        }
        switch (e.getTag()) {
            case "REMIND_BUTTON_CLICK":
                // Students are sent to course activation, and teachers are sent to choose the
                // courses they teach.
                if (mAccount.isStu()) {
                    // 激活课程
                    ActivityRouter.activateCourse(mMainActivity, mAccount);
                } else {
                    // 选择授课课程
                    ActivityRouter.selectTeachCourse(mMainActivity);
                }
                break;
            case "COURSE_LIST_ON_REFRESH":
                // A refresh-tagged event with the flag set to false does nothing.
                if (e.isListOnRefresh()) {
                    onRefresh();
                }
                break;
            case "COURSE_FRAGMENT_SELECT_COURSE":
                ActivityRouter.selectTeachCourse(mMainActivity);
                break;
        }
    }

    @Override
    public void loadData() {
        courseViewModel.loadData();
    }

    public void onRefresh() {
        // Writes an empty string under that key in the user preferences before reloading; commit
        // writes synchronously on the calling thread.
        mMainActivity.getSharedPreferences(ApplicationSettings.SHARED_USER_PREFERNECE_NAME, 0).edit().putString("BankAppSharedPreferenceKeyMyStoreTimestamp", "").commit();
        courseViewModel.loadCourses();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 在onResume生命周期中，检查用户是否修改了选课，然后更新界面
        courseViewModel.getCourseMark();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews; without it the bus keeps a reference to the
        // destroyed fragment and keeps delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    public ListView getCourseList() {
        // Only valid after onCreateView has set mBinding; an earlier call throws
        // NullPointerException.
        return mBinding.courseFragmentView.getCourseList();
    }

}
