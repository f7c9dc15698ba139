/*
 * Shows the system notice list and routes the list view's events to the view model. onCreate binds
 * the layout, builds the title and list view models on the same binding, and registers on the
 * default EventBus. receiveEventBus maps each SystemMessageViewEvent tag to refresh, load-more or
 * item-click on the view model. onDestroy unregisters, so events stop reaching a destroyed
 * activity.
 */
package com.syrarel.umooc.message.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.MessageSysActivityBinding;
import com.syrarel.umooc.message.view.SystemMessageView;
import com.syrarel.umooc.message.viewmodel.SystemMessageTitleViewModel;
import com.syrarel.umooc.message.viewmodel.SystemMessageViewModel;
import com.syrarel.umooc.message.viewmodel.SystemMessageViewModelCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 系统通知: the paged list of the user's system notices. Refresh and load-more requests come from
 * SystemMessageView on the EventBus.
 */
public class SystemMessageActivity extends BaseActivity implements SystemMessageViewModelCallBack {

    private MessageSysActivityBinding mBinding;
    private SystemMessageViewModel mViewModel;

    public static Intent intent(Context context) {
        return new Intent(context, SystemMessageActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.message_sys_activity);
        new SystemMessageTitleViewModel(this, mBinding);
        // The activity passes itself as the callback, which is why it implements
        // SystemMessageViewModelCallBack.
        mViewModel = new SystemMessageViewModel(this, mBinding, this);
        // Registering last means mViewModel is already set when the first event can be delivered.
        EventBus.getDefault().register(this);
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the view model can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(SystemMessageView.SystemMessageViewEvent event) {
        // Tags other than these three are ignored.
        switch (event.getTag()) {
            case SystemMessageView.SYSTEM_MESSAGE_VIEW_ON_REFRESH:
                mViewModel.refresh();
                break;
            case SystemMessageView.SYSTEM_MESSAGE_VIEW_LOAD_MORE:
                mViewModel.onLoadMore();
                break;
            case SystemMessageView.SYSTEM_MESSAGE_VIEW_ON_ITEM_CLICK:
                // The position carried by the event is passed on unchanged.
                mViewModel.onItemClick(event.getClickPosition());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // The view model calls none of these hooks; a notice opens its target from the list itself.
    @Override
    public void classesChanged() {
    }

    @Override
    public void openUnknownWeb(String taskID) {
    }

    @Override
    public void courseChanged() {
    }

    @Override
    public void classAllAp() {
    }

    @Override
    public void work(String taskID) {
    }

    @Override
    public void resource(String taskID) {
    }
}
