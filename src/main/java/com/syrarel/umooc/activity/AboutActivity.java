/*
 * Shows the About screen with a back-enabled title bar and turns tap events posted on the EventBus
 * by AboutContentView into navigation to feedback, usage help or update notes. It registers on the
 * bus in onCreate and unregisters in onDestroy, so events reach it only while it exists.
 */
package com.syrarel.umooc.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.Window;

import com.syrarel.core.interfaces.IEventBus;
import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.AboutactivityBinding;
import com.syrarel.umooc.message.view.AboutContentView;
import com.syrarel.umooc.widget.TitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AboutActivity extends BaseActivity implements IEventBus {

    public static Intent intent(Context context){
        return new Intent(context,AboutActivity.class);
    }

    private AboutactivityBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set, so this call
        // comes before super.onCreate and the data-binding setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Registration happens before the layout is bound, so the activity is already subscribed
        // when AboutContentView is created and can post.
        eventBusRegister();
        binding = DataBindingUtil.setContentView(this,R.layout.aboutactivity);
        initView();
    }

    private void initView(){
        TitleView title = binding.titleView;
        title.showBackButton();
        title.setTitle(R.string.about_activity_title);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(AboutContentView.AboutContentViewEvent event) {
        String tag = event.getTag();
        // Each tag picks an ActivityRouter target, and a tag not listed here is ignored.
        switch (tag) {
            case "ABOUT_VIEW_FEEDBACK_TEXTVIEW":
                ActivityRouter.feedback(AboutActivity.this);
                break;
            case "ABOUT_VIEW_FUNCTION_USE_DESC_TEXTVIEW":
                ActivityRouter.functionUseDesc(AboutActivity.this);
                break;
            case "ABOUT_VIEW_UPDATE_NOTIFY_TEXTVIEW":
                ActivityRouter.updateNotify(AboutActivity.this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the bus from holding and calling a destroyed activity.
        super.onDestroy();
        eventBusUnregister();
    }

    @Override
    public void eventBusRegister() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void eventBusUnregister() {
        EventBus.getDefault().unregister(this);
    }

}
