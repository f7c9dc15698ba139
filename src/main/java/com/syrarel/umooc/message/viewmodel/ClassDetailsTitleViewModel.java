/*
 * Title-bar view model for the class detail screen that sets the title text and back button once,
 * from its constructor. Its data and loading hooks are empty.
 */
package com.syrarel.umooc.message.viewmodel;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ActivityClassDetailLayoutBinding;
import com.syrarel.umooc.viewmodel.BaseViewModel;

public class ClassDetailsTitleViewModel extends BaseViewModel {
    private ActivityClassDetailLayoutBinding mBinding;

    public ClassDetailsTitleViewModel(ActivityClassDetailLayoutBinding binding) {
        mBinding = binding;
        initView();
        initData();
    }

    @Override
    public void initView() {
        // Runs from the constructor, so the binding passed in must already be inflated.
        mBinding.titleView.setTitle(R.string.class_detail);
        mBinding.titleView.showBackButton();
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void cancelLoad() {

    }
}
