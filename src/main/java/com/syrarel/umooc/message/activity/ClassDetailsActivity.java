/*
 * Shows a class's details through data binding, with ClassDetailsViewModel filling the layout. The
 * activity listens on the default EventBus for two view events. A person-row click opens a
 * one-to-one chat with that user, and an exit-class click is handed to the view model's
 * exitOrCancel. It registers in onCreate and unregisters in onDestroy.
 */
package com.syrarel.umooc.message.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.mivatro.services.core.UserInfo;
import com.tencent.TIMConversationType;
import com.syrarel.chat.view.ChatActivity;
import com.syrarel.core.interfaces.IEventBus;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.ActivityClassDetailLayoutBinding;
import com.syrarel.umooc.message.view.ClassDetailsExitClassView;
import com.syrarel.umooc.message.view.ClassDetailsPersonView;
import com.syrarel.umooc.message.viewmodel.ClassDetailsTitleViewModel;
import com.syrarel.umooc.message.viewmodel.ClassDetailsViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassDetailsActivity extends BaseActivity implements IEventBus {

    private ActivityClassDetailLayoutBinding mBinding;

    private ClassDetailsViewModel mViewModel;

    public static final String GROUP_KEY = "group";

    public static Intent intent(Context c) {
        return new Intent(c, ClassDetailsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the layout exists is harmless, because handlers run on the main
        // thread only after onCreate returns.
        eventBusRegister();
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_class_detail_layout);
        mViewModel = new ClassDetailsViewModel(this, mBinding);
        // Not kept in a field; it only works on the binding it is given.
        new ClassDetailsTitleViewModel(mBinding);
    }

    @Override
    public void eventBusRegister() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void eventBusUnregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(ClassDetailsPersonView.ClassDetailsPersonEvent event) {
        // Events with any other tag are ignored; the tag must be non-null, since equals is called
        // on it.
        if ((event.getTag()).equals("CLASS_DETAILS_PERSON_CLICK")) {
            UserInfo info = event.getInfo();
            // The user's identify value serves as the chat peer ID for a C2C conversation.
            ChatActivity.navToChat(this, info.getIdentify(), info.getName(), TIMConversationType.C2C);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(ClassDetailsExitClassView.ClassDetailsExitClassViewEvent event) {
        if ((event.getTag()).equals("CLASS_DETAILS_EXIT_CLASS")) {
            mViewModel.exitOrCancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to, and holding, a destroyed
        // activity.
        eventBusUnregister();
    }
}
