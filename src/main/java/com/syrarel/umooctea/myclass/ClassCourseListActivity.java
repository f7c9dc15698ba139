/*
 * Hosts the screen for choosing courses for a class. It binds the class_courselist layout and
 * hands it to a title view model and a list view model, which call back into this activity through
 * the two callback interfaces. Refresh and item-click events arrive over EventBus on the main
 * thread, and a broadcast with the store-course update action reloads the list. Both registrations
 * are made in onCreate and undone in onDestroy.
 */
package com.syrarel.umooctea.myclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.syrarel.core.interfaces.IEventBus;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.ClassCourselistBinding;
import com.syrarel.umooctea.view.ClassCourseListView;
import com.syrarel.umooctea.viewmodel.ClassCourseListTitleViewModel;
import com.syrarel.umooctea.viewmodel.ClassCourseListTitleViewModelCallBack;
import com.syrarel.umooctea.viewmodel.ClassCourseListViewModel;
import com.syrarel.umooctea.viewmodel.ClassCourseListViewModelCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassCourseListActivity extends BaseActivity implements IEventBus, View.OnClickListener, ClassCourseListTitleViewModelCallBack, ClassCourseListViewModelCallBack {

    public static final String SELECTED_COURSE = "selectedCourse";

    private ClassCourseListTitleViewModel titleViewModel;
    private ClassCourseListViewModel mViewMdoel;

    private BroadcastReceiver mCoursesUpdateReceiver;

    public static Intent intent(Context context) {
        return new Intent(context, ClassCourseListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models work on this one binding, so they are created only after
        // setContentView.
        ClassCourselistBinding binding = DataBindingUtil.setContentView(this, R.layout.class_courselist);
        titleViewModel = new ClassCourseListTitleViewModel(this, binding, this);
        mViewMdoel = new ClassCourseListViewModel(this, this, binding);
        // Registration comes after the view models exist because the event handler uses them as
        // soon as an event arrives.
        eventBusRegister();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(ClassCourseListView.ClassCourseListViewEvent event) {
        // Unknown tags fall through with no effect. An item click replaces the list view model's
        // selection and sets the title's count to that list's size.
        switch (event.getTag()) {
            case "CLASS_COURSE_LIST_VIEW_ON_REFRESH":
                onRefresh();
                break;
            case "CLASS_COURSE_LIST_VIEW_ITEM_CLICK":
                mViewMdoel.setCurrCourses(event.getmCurrCourses());
                titleViewModel.setCurrCoursesSize(event.getmCurrCourses().size());
                break;
        }
    }

    protected void initData() {
        mCoursesUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any broadcast with this action forces a course reload, passing true just as the
                // refresh event does.
                mViewMdoel.loadCourse(true);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.syrarel.umooc.action.mystorecourseupdate");
        registerReceiver(mCoursesUpdateReceiver, filter);
    }

    private void onRefresh() {
        mViewMdoel.loadCourse(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBusUnregister();
        // The receiver is null only when initData never ran, and then there is nothing to
        // unregister.
        if (mCoursesUpdateReceiver != null) {
            unregisterReceiver(mCoursesUpdateReceiver);
        }
    }

    @Override
    public void updateCheckedCourse() {
        // Forwards to the list view model, which holds the checked courses.
        mViewMdoel.updateCheckedCourse();
    }

    @Override
    public void eventBusRegister() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void eventBusUnregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void currCoursesSize(int size) {
        // Keeps the count shown in the title in step with the list view model's selection.
        titleViewModel.setCurrCoursesSize(size);
    }
}
