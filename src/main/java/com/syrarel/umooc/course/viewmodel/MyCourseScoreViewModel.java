/*
 * Sets up the course score-information screen. The constructor stores the binding, the rule and
 * the session account, then configures the title bar with the score-info title, a back button with
 * the finish selector image, and focus on the title bar. Finally it hands the calculation rule
 * received from the caller straight to the score info view.
 */
package com.syrarel.umooc.course.viewmodel;

import android.content.Context;

import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.mivatro.services.course.dto.CalculationRuleDTO;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.CourseScoreInfoActivityBinding;
import com.syrarel.umooc.widget.TitleView;

public class MyCourseScoreViewModel {

    private TitleView titleView;
    private Context context;
    private CourseScoreInfoActivityBinding dataBinding;
    private CalculationRuleDTO calculationRule;
    private Account mAccount;

    public MyCourseScoreViewModel(Context context, CourseScoreInfoActivityBinding dataBinding, CalculationRuleDTO calculationRule) {

        this.dataBinding = dataBinding;
        this.calculationRule = calculationRule;
        mAccount = Session.session().getAccount();
        this.context = context;
        initView();
    }

    private void initView(){
        titleView = dataBinding.titleView;
        titleView.setTitle(R.string.collect_score_info);
        titleView.showBackButton();
        titleView.setLeftButtonImage(R.drawable.selector_finish);
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
        // The view gets the same rule object passed to the constructor, including null if that is
        // what the caller supplied.
        dataBinding.scoreInfoView.setData(calculationRule);

    }
}
