/*
 * A compound view that inflates message_form_view into itself and hands the binding to
 * MessageFormViewModel, opening on the chat tab. Its public methods only forward to that view
 * model, which must already exist, so they work only after construction completes.
 */
package com.syrarel.umooc.message.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.MessageFormViewBinding;
import com.syrarel.umooc.message.viewmodel.MessageFormViewModel;
import com.syrarel.umooc.util.ViewUtil;

public class MessageFormView extends LinearLayout {

    /**
     * 消息模块：最近会话Tab
     */
    public static final String CHAT = "chat";
    /**
     * 消息模块：联系人Tab
     */
    public static final String CONTACT = "contact";

    private Context mContext;

    private MessageFormViewModel mViewModel;

    /**
     * Constructor used when the view is inflated from XML.
     */
    @SuppressWarnings("unused")
    public MessageFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setup();
    }

    public MessageFormView(Context context) {
        super(context);
        mContext = context;
        setup();
    }

    private void setup() {
        // attachToRoot is true, so the inflated layout becomes this LinearLayout's child.
        MessageFormViewBinding mBinding = DataBindingUtil.inflate(ViewUtil.getInflater(mContext), R.layout.message_form_view, this, true);
        mViewModel = new MessageFormViewModel(mContext, mBinding);
        // Every new instance starts on CHAT until a caller switches tabs.
        mViewModel.setTabSelection(CHAT);
    }

    public void setTabSelection(String tabFlag) {
        mViewModel.setTabSelection(tabFlag);
    }

    public void onlyShowSelectContact() {
        mViewModel.onlyShowSelectContact();
    }
}
