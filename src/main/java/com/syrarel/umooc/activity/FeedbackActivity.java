/*
 * Feedback screen: inflates its data-bound layout and hands the binding to FeedBackViewModel, with
 * this activity as both context and callback. The view model runs the form and calls succeed,
 * which closes the screen.
 */
package com.syrarel.umooc.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.FeedbackactivityBinding;
import com.syrarel.umooc.viewmodel.FeedBackViewModel;
import com.syrarel.umooc.viewmodel.FeedBackViewModelCallBack;

/**
 * 意见反馈: FeedBackViewModel sends the text; the screen closes once the user confirms success.
 */
public class FeedbackActivity extends BaseActivity implements FeedBackViewModelCallBack {

    /**
     * Intent that opens this screen; it carries no extras.
     */
    public static Intent intent(Context context) {
        return new Intent(context, FeedbackActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeedbackactivityBinding binding = DataBindingUtil.setContentView(this, R.layout.feedbackactivity);
        // No reference is kept here; the screen only reacts through succeed.
        new FeedBackViewModel(this, binding, this);
    }

    @Override
    public void succeed() {
        finish();
    }
}
