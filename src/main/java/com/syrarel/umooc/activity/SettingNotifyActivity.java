/*
 * Notification settings screen: inflates its data-bound layout and only sets the title bar's text
 * and back button, leaving any switch behaviour to the layout's own views.
 */
package com.syrarel.umooc.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ActivitySettingNotifyLayoutBinding;

/**
 * 消息提醒: the notification, sound and vibrate switches of SettingNotifyView.
 */
public class SettingNotifyActivity extends BaseActivity {

    /**
     * Intent that opens this screen; it carries no extras.
     */
    public static Intent intent(Context context) {
        return new Intent(context, SettingNotifyActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySettingNotifyLayoutBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_setting_notify_layout);
        binding.titleView.setTitle("消息提醒");
        binding.titleView.showBackButton();
    }
}
