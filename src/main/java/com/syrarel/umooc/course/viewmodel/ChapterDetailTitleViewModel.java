/*
 * Sets up the chapter detail title bar. It gives the bar initial focus, shows the back button with
 * this object as its listener and sets the title text; a back tap is handed to the callback.
 */
package com.syrarel.umooc.course.viewmodel;

import android.view.View;

import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.ChapterDetailActivityBinding;
import com.syrarel.umooc.viewmodel.BaseViewModel;
import com.syrarel.umooc.widget.TitleView;

public class ChapterDetailTitleViewModel extends BaseViewModel implements View.OnClickListener {

    private ChapterDetailTitleViewModelCallBack callBack;

    private BaseActivity mActivity;
    private ChapterDetailActivityBinding mBinding;

    private TitleView titleView;

    private String mTitle;

    public ChapterDetailTitleViewModel(String title, ChapterDetailActivityBinding binding, BaseActivity activity, ChapterDetailTitleViewModelCallBack callBack) {
        this.callBack = callBack;
        this.mTitle = title;
        this.mBinding = binding;
        this.mActivity = activity;

        initView();
        initData();
    }

    @Override
    public void initView() {
        titleView = mBinding.titleView;
        // Making the title bar focusable and requesting focus lets it take initial focus instead
        // of another view on the screen.
        titleView.setFocusable(true);
        titleView.setFocusableInTouchMode(true);
        titleView.requestFocus();
        titleView.showBackButton(this);
    }

    @Override
    public void initData() {
        titleView.setTitle(mTitle);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void cancelLoad() {

    }

    /**
     * The back button is the only view given this listener, so any click here means back.
     */
    @Override
    public void onClick(View v) {
        callBack.back();
    }
}
