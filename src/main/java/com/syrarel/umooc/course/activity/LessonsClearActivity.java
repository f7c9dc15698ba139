/*
 * Hosts LessonsClearViewModel on its layout and, each time the activity is destroyed, starts
 * CoursesService with the action "updateCourses".
 */
package com.syrarel.umooc.course.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.course.viewmodel.LessonsClearViewModel;
import com.syrarel.umooc.databinding.ActivityLessonsClearBinding;
import com.syrarel.umooc.service.CoursesService;

public class LessonsClearActivity extends BaseActivity {
    private LessonsClearViewModel mViewModel;
    /**
     * True only between onCreate and the first onResume, so the view model's onResume runs once
     * per creation and not on every return to the foreground.
     */
    private boolean create = false;
    private Intent service;

    public static Intent intent(Context context) {
        return new Intent(context, LessonsClearActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        create = true;
        ActivityLessonsClearBinding lessonsClearBinding = DataBindingUtil.setContentView(this,
                R.layout.activity_lessons_clear);
        mViewModel = new LessonsClearViewModel(this, lessonsClearBinding);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (create) {
            mViewModel.onResume();
            create = false;
        }
    }

    private void initView() {
        service = new Intent(this,CoursesService.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Intent is built in initView during onCreate. Because this runs on every destroy,
        // recreation after a configuration change also triggers the update.
        service.setAction("updateCourses");
        startService(service);
    }
}
