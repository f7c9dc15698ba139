/*
 * Score detail screen: inflates its data-bound layout, reads a CalculationRuleDTO from the
 * Serializable extra "key" and hands the activity, binding and rule to MyCourseScoreViewModel.
 */
package com.syrarel.umooc.course.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.mivatro.services.course.dto.CalculationRuleDTO;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.course.viewmodel.MyCourseScoreViewModel;
import com.syrarel.umooc.databinding.CourseScoreInfoActivityBinding;

/**
 * 成绩详情: the course's grading rule and my score, from the rule passed in extra "key".
 */
public class MyCourseScoreInfoActivity extends BaseActivity {

    /**
     * The returned intent carries no extra, so the caller must add the rule under "key" itself;
     * otherwise the view model receives null.
     */
    public static Intent intent(Context context) {
        return new Intent(context, MyCourseScoreInfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CourseScoreInfoActivityBinding binding = DataBindingUtil.setContentView(this, R.layout.course_score_info_activity);
        // The cast expects whatever was stored under "key" to be a CalculationRuleDTO.
        CalculationRuleDTO rule = (CalculationRuleDTO) getIntent().getSerializableExtra("key");
        new MyCourseScoreViewModel(this, binding, rule);
    }
}
