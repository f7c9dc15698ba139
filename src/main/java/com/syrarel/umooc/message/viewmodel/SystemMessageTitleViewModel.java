/*
 * Sets up the title bar of the system-notice screen. When constructed it takes the title view from
 * the binding, gives it the system-notice title and shows its back button. It keeps the context
 * and binding in fields.
 */
package com.syrarel.umooc.message.viewmodel;

import android.content.Context;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.MessageSysActivityBinding;
import com.syrarel.umooc.widget.TitleView;

public class SystemMessageTitleViewModel {

    private Context mContext;
    private MessageSysActivityBinding mBinding;
    private TitleView titleView;

    public SystemMessageTitleViewModel(Context context, MessageSysActivityBinding binding) {
        mContext = context;
        mBinding = binding;
        initData();
    }

    private void initData() {
        titleView = mBinding.titleView;
        titleView.setTitle(R.string.system_informs);
        titleView.showBackButton();
    }
}
