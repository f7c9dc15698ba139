/*
 * Sets up the create class screen's title bar, with its title text and a back button, once in the
 * constructor. The data, loading and cancel methods are empty, so the title bar keeps this state
 * for the life of the screen.
 */
package com.syrarel.umooctea.viewmodel;

import android.content.Context;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ActivityCreateClassBinding;
import com.syrarel.umooc.viewmodel.BaseViewModel;
import com.syrarel.umooc.widget.TitleView;

public class CreateClassTitleViewModel extends BaseViewModel {

    TitleView mTitleView;

    private ActivityCreateClassBinding mBinding;
    private Context mContext;

    public CreateClassTitleViewModel(Context mContext, ActivityCreateClassBinding mBinding){
        this.mContext = mContext;
        this.mBinding = mBinding;

        initView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mTitleView = mBinding.titleView;
        mTitleView.setTitle(R.string.operation_create_class);
        mTitleView.showBackButton();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void cancelLoad() {

    }
}
