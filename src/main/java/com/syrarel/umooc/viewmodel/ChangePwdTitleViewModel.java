/*
 * Sets up the change-password title bar as soon as the object is built and turns its taps into
 * callback calls: the left button, labelled cancel, calls cancel, the right button, labelled save,
 * calls save, and the middle button does nothing.
 */
package com.syrarel.umooc.viewmodel;

import android.view.View;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ChangePwdBinding;
import com.syrarel.umooc.widget.TitleView;

public class ChangePwdTitleViewModel
        implements TitleView.OnTitleClickListener{
    private ChangePwdBinding mBinding;
    private ChangePwdTitleViewModelCallBack callBack;
    public ChangePwdTitleViewModel(ChangePwdBinding mBinding,ChangePwdTitleViewModelCallBack callBack){
        this.callBack = callBack;
        this.mBinding = mBinding;
        initView();
    }

    private void initView() {
        TitleView mTitleView = mBinding.titleView;
        mTitleView.setTitle(R.string.page_title_modify_pwd);
        mTitleView.setLeftButtonText(R.string.cancel, R.color.text_main, -1, -1);
        mTitleView.setRightButtonText(R.string.operation_save,R.color.text_main,-1,-1);
        // This object is the listener for all three buttons, so a tap does nothing more than what
        // the three overrides below do.
        mTitleView.setOnTitleClickListener(this);
        
    }

    @Override
    public void onLeftButtonClick(View view) { callBack.cancel(); }

    @Override
    public void onMiddleButtonClick(View view) {

    }

    @Override
    public void onRightButtonClick(View view) { callBack.save();
    }
}
