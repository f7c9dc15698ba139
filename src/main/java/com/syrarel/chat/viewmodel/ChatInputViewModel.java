/*
 * Wraps the ChatInput panel from the chat activity's binding. On construction it links the panel
 * to the ChatView, hides the whole panel for System conversations and only the voice button for
 * C2C. Afterwards it gives callers draft display, input-mode switching and access to the typed
 * text.
 */
package com.syrarel.chat.viewmodel;

import android.content.Context;
import android.text.Editable;
import android.view.View;

import com.mivatro.chatlib.interfaces.ChatView;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessageDraft;
import com.syrarel.chat.model.message.TextMessage;
import com.syrarel.chat.widget.ChatInput;
import com.syrarel.umooc.databinding.ActivityChatBinding;

public class ChatInputViewModel {


    private Context mContext;
    private ChatView view;
    private ChatInput input;
    private ActivityChatBinding mBinding;
    private TIMConversationType type;

    public ChatInputViewModel(Context mContext, ChatView view, ActivityChatBinding mBinding,TIMConversationType type) {
        this.mContext = mContext;
        this.view = view;
        this.mBinding = mBinding;
        this.type = type;
        initView();
    }

    private void initView() {
        input = mBinding.inputPanel;
        input.setChatView(view);

        if (type == TIMConversationType.System) {
            input.setVisibility(View.GONE);
        } else if (type == TIMConversationType.C2C) {
            input.hideVoiceButton();
        }
    }

    //显示草稿
    public void showDraft(TIMMessageDraft draft) {
        // Appends the draft's text after anything already typed instead of replacing it.
        input.getText().append(TextMessage.getString(draft.getElems(), mContext));
    }

    public void setInputMode(ChatInput.InputMode mode){
        input.setInputMode(mode);
    }

    public Editable getInputText(){
        // Returns the live Editable, so a caller's edits change the input box directly.
        return input.getText();
    }

    public void clearInputText(){
        input.setText("");
    }
}
