/*
 * Sets the class detail screen's title text and back button once, at construction. The data,
 * loading and cancel methods are empty, so nothing else changes the title bar afterwards.
 */
package com.syrarel.umooctea.viewmodel;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ActivityClassDetailsBinding;
import com.syrarel.umooc.viewmodel.BaseViewModel;

public class ClassDetailTitleViewModel extends BaseViewModel {

    private ActivityClassDetailsBinding mBinding;

    public ClassDetailTitleViewModel(ActivityClassDetailsBinding mBinding) {
        this.mBinding = mBinding;

        initView();
        initData();
    }

    @Override
    public void initView() {
        mBinding.titleView.setTitle(R.string.class_info);
        mBinding.titleView.showBackButton();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void cancelLoad() {

    }
}
