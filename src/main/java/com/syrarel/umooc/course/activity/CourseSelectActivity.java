/*
 * Lets the user choose courses. Two view models share the binding: CourseSelectViewModel holds the
 * current selection and loads the course list, and CourseSelectTitleViewModel shows how many
 * courses are selected. Events from the form view arrive over EventBus, which is registered in
 * onCreate and unregistered in onDestroy. Confirming from the title calls updateCheckedCourse,
 * which saves the selection and then closes the screen.
 */
package com.syrarel.umooc.course.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.syrarel.core.interfaces.IEventBus;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.course.viewmodel.CourseSelectTitleViewModel;
import com.syrarel.umooc.course.viewmodel.CourseSelectViewModel;
import com.syrarel.umooc.course.views.CourseSelectFormView;
import com.syrarel.umooc.databinding.ActivityCourseSelectBinding;
import com.syrarel.umooctea.viewmodel.CourseSelectTitleViewModelCallBack;
import com.syrarel.umooctea.viewmodel.CourseSelectViewModelCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class CourseSelectActivity extends BaseActivity implements IEventBus, View.OnClickListener, CourseSelectTitleViewModelCallBack, CourseSelectViewModelCallBack {

    /**
     * Public key for the selected course; it is not read in this class.
     */
    public static final String SELECTED_COURSE = "selectedCourse";
    private CourseSelectViewModel mViewMdoel;
    private CourseSelectTitleViewModel titleViewModel;

    public static Intent intent(Context context) {
        return new Intent(context, CourseSelectActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers directly instead of through eventBusRegister. Calling both would register this
        // subscriber twice, and EventBus throws on a repeated registration.
        EventBus.getDefault().register(this);
        ActivityCourseSelectBinding courseSelectBinding = DataBindingUtil.setContentView(this,
                R.layout.activity_course_select);
        titleViewModel = new CourseSelectTitleViewModel(this, courseSelectBinding, this);
        mViewMdoel = new CourseSelectViewModel(this, this, courseSelectBinding);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(CourseSelectFormView.CourseSelectFormViewEvent event) {
        String tag = event.getTag();
        switch (tag) {
            case "COURSE_SELECT_VIEW_ITEM_CLICK":
                mViewMdoel.setCurrCourses(event.getmCurrCourses());
                titleViewModel.setCurrCoursesSize(event.getmCurrCourses().size());
                break;
            case "COURSE_SELECT_VIEW_ON_REFRESH":
                onRefresh();
                break;
            default:
                break;
        }
    }

    private void onRefresh() {
        mViewMdoel.loadCourse(true);
    }

    @Override
    public void updateCheckedCourse() {
        mViewMdoel.updateCheckedCourse();
        finish();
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
    public void currCoursesSize(int currCoursesSize) {
        titleViewModel.setCurrCoursesSize(currCoursesSize);
    }

}
