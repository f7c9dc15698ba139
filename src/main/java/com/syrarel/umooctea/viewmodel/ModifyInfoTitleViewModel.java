/*
 * Sets up the title bar of the edit screen for a class name or code. The title depends on which
 * extra the starting intent carries. The left button reads cancel and closes the activity. The
 * right button reads save and asks the owner to confirm.
 */
package com.syrarel.umooctea.viewmodel;

import android.content.Intent;
import android.view.View;

import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.ActivityModifyInfoBinding;
import com.syrarel.umooc.viewmodel.BaseViewModel;
import com.syrarel.umooc.widget.TitleView;

public class ModifyInfoTitleViewModel extends BaseViewModel implements TitleView.OnTitleClickListener{

    private BaseActivity mActivity;
    private ActivityModifyInfoBinding mBinding;
    private Intent intent;

    private ModifyInfoTitleViewModelCallBack callBack;


    public ModifyInfoTitleViewModel(BaseActivity mActivity,ActivityModifyInfoBinding mBinding,ModifyInfoTitleViewModelCallBack callBack){
        this.mBinding = mBinding;
        this.callBack = callBack;

        this.mActivity = mActivity;
        // The intent is read once here, and initView relies on it being set before it runs.
        intent = this.mActivity.getIntent();

        initView();
        initData();

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        String classname = intent.getStringExtra("classname");
        String classcode = intent.getStringExtra("classcode");

        // classname wins when both extras are present. With neither, the title is left unchanged.
        if (classname != null){
            mBinding.titleView.setTitle(R.string.title_class_name);
        }else if (classcode != null){
            mBinding.titleView.setTitle(R.string.title_class_code);
        }


        mBinding.titleView.setLeftButtonText(com.mivatro.uilib.R.string.cancel,-1,-1,-1);
        mBinding.titleView.setRightButtonText(R.string.operation_save,com.mivatro.uilib.R.color.main_color,-1,-1);

        mBinding.titleView.setOnTitleClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void cancelLoad() {

    }

    /**
     * The middle button has no action.
     */
    @Override
    public void onMiddleButtonClick(View v) {

    }

    @Override
    public void onLeftButtonClick(View v) {

        mActivity.finish();
    }

    @Override
    public void onRightButtonClick(View v) {

        // Saving is left to the owner; this method only reports the tap.
        callBack.onConfirm();
    }
}
