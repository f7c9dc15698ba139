/*
 * Configures the chat activity's title bar once, in the constructor. It turns on the back control,
 * then shows the name when it is non-empty and falls back to identify otherwise.
 */
package com.syrarel.chat.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.TIMConversationType;
import com.syrarel.chat.widget.TemplateTitle;
import com.syrarel.umooc.databinding.ActivityChatBinding;

public class ChatTitleViewModel {

    private Context mContext;
    private ActivityChatBinding mBinding;
    private TIMConversationType type;
    private String name;
    private   String identify;

    //初始化title
    public ChatTitleViewModel(Context mContext, ActivityChatBinding mBinding,TIMConversationType type,String name,String identify) {
        this.mContext = mContext;
        this.mBinding = mBinding;
        this.type = type;
        this.name = name;
        this.identify = identify;
        initView();
    }

    //初始化标题
    private void initView() {
        TemplateTitle chatTitle = mBinding.chatTitle;

        chatTitle.canBack();

        // Only C2C and Group set title text; any other conversation type leaves the title text
        // unchanged.
        switch (type) {
            case C2C:
                if (!TextUtils.isEmpty(name)) {
                    chatTitle.setTitleText(name);
                } else {
                    chatTitle.setTitleText(identify);
                }
                break;
            case Group:
                if (!TextUtils.isEmpty(name)) {
                    chatTitle.setTitleText(name);
                } else {
                    chatTitle.setTitleText(identify);
                }
                break;
        }
    }
}
