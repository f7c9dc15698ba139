/*
 * Sets up the title bar of the class member screen as soon as it is built: the title, a back
 * button, and a detail button on the right whose tap calls the callback's classDetail. The data,
 * load and cancel steps from the base class do nothing here.
 */
package com.syrarel.umooc.viewmodel;

import android.content.Context;
import android.view.View;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ActivityClassmemeberBinding;
import com.syrarel.umooc.widget.TitleView;

public class ClassMemberTitleViewModel
        extends BaseViewModel {

    private ActivityClassmemeberBinding mBinding;
    private Context mContext;
    private ClassMemberTitleViewModelCallBack callBack;
    public ClassMemberTitleViewModel(Context context, ActivityClassmemeberBinding mBinding,ClassMemberTitleViewModelCallBack callBack){
        this.mContext = context;
        this.mBinding = mBinding;
        this.callBack = callBack;
        initView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        TitleView mTitleView = mBinding.titleView;
        mTitleView.setTitle(R.string.text_class_member);
        mTitleView.setRightButtonText(R.string.text_detail, R.color.text_main, -1, -1);
        mTitleView.showBackButton();
        mTitleView.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The tap is only passed on; whatever the detail action does is up to the
                // callback.
                callBack.classDetail();
            }
        });

    }

    @Override
    public void loadData() {

    }

    @Override
    public void cancelLoad() {

    }


}
