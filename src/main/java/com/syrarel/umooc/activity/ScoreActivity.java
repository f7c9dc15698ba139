/*
 * Shows a course's score screen by binding the score layout and giving its title view a back
 * button and the score title.
 */
package com.syrarel.umooc.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ActivityScoreLayoutBinding;
import com.syrarel.umooc.widget.TitleView;

/**
 * 我的课程-->目录-->成绩,查看课程成绩单
 */
public class ScoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout and sets it as the content view in one step. The generated binding
        // exposes the titleView from the layout.
        ActivityScoreLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_score_layout);
        TitleView titleView = binding.titleView;

        titleView.showBackButton();
        titleView.setTitle(R.string.pop_course_menu_score);
    }
}
