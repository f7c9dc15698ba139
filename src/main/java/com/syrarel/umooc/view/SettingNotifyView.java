/*
 * Shows three toggles for message notification, sound and vibration, backed by the
 * DefaultHXSDKModel instance from getSingle, which holds the stored flags. initView copies the
 * stored flags into the toggles and hides the sound and vibrate rows when notifications are off.
 * Taps land on the row layouts rather than on the toggles, and onClick flips the matching toggle
 * and writes the new value to the model, so the UI and the stored flags change together.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.applib.model.DefaultHXSDKModel;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewSettingNotifyBinding;
import com.syrarel.umooc.util.ViewUtil;

/**
 * Desc-通知视图类
 */
public class SettingNotifyView extends LinearLayout implements View.OnClickListener {
    /**
     * Checked states are set only from code, in initView, notificationSetting and onClick.
     */
    private ToggleButton mNotification;
    private ToggleButton mSond;
    private ToggleButton mVibrate;
    private DefaultHXSDKModel model;

    /**
     * Hidden together with the two text views while notifications are off.
     */
    private RelativeLayout rlSwitchSound, rlSwitchVibrate;
    private TextView textview1, textview2;
    /**
     * Delegates to the (Context, AttributeSet) constructor, which inflates the layout and loads
     * the model.
     */
    public SettingNotifyView(Context context) {
        this(context, null);
    }

    public SettingNotifyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }



    private void initView(){

        ViewSettingNotifyBinding binding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.view_setting_notify, this, true);

        mNotification = binding.notificationToggleButton;
		mSond = binding.soundToggleButton;
		mVibrate =  binding.vibrateToggleButton;

        rlSwitchSound = binding.rlSwitchSound;
        rlSwitchVibrate = binding.rlSwitchVibrate;
        // The notification row has no field; only its click listener is kept.
        binding.rlSwitchNotification.setOnClickListener(this);
        rlSwitchSound.setOnClickListener(this);
        rlSwitchVibrate.setOnClickListener(this);

        textview1 = binding.textview1;
        textview2 = binding.textview2;
        model = DefaultHXSDKModel.getSingle(getContext());
        // With notifications off, the sound and vibrate rows and both text views are hidden.
        if (model.getSettingMsgNotification()) {
            mNotification.setChecked(true);
            mSond.setChecked(true);
            mVibrate.setChecked(true);
            textview1.setVisibility(VISIBLE);
            textview2.setVisibility(VISIBLE);
        } else {
            mNotification.setChecked(false);
            mSond.setChecked(false);
            mVibrate.setChecked(false);
            rlSwitchSound.setVisibility(GONE);
            rlSwitchVibrate.setVisibility(GONE);
            textview1.setVisibility(GONE);
            textview2.setVisibility(GONE);
        }

        // Runs after the branch, so the sound and vibrate toggles end up showing their stored
        // values in either case, replacing the setChecked calls above.
        mSond.setChecked(model.getSettingMsgSound());
        mVibrate.setChecked(model.getSettingMsgVibrate());

    }
    /**
     * Switching notifications off also unchecks sound and vibrate in the UI, switching on shows
     * their stored values, and their rows are hidden or shown. Only the notification flag is
     * saved, so the stored sound and vibrate values stay
     * as they were.
     */
    private void notificationSetting(){
        //消息 声音 震动
        if (mNotification.isChecked()) {
            mNotification.setChecked(false);
            rlSwitchSound.setVisibility(GONE);
            rlSwitchVibrate.setVisibility(GONE);
            textview1.setVisibility(GONE);
            textview2.setVisibility(GONE);
            mSond.setChecked(false);
            mVibrate.setChecked(false);
            model.setSettingMsgNotification(false);
        } else {
            mNotification.setChecked(true);
            rlSwitchSound.setVisibility(VISIBLE);
            rlSwitchVibrate.setVisibility(VISIBLE);
            textview1.setVisibility(VISIBLE);
            textview2.setVisibility(VISIBLE);
            mSond.setChecked(model.getSettingMsgSound());
            mVibrate.setChecked(model.getSettingMsgVibrate());
            model.setSettingMsgNotification(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_switch_notification:
                notificationSetting();
                break;

            case R.id.rl_switch_sound:
                // The toggle's current checked state decides the new value, which is stored at
                // once; vibrate below works the same way.
                if (mSond.isChecked()) {
                    mSond.setChecked(false);
                    model.setSettingMsgSound(false);
                } else {
                    mSond.setChecked(true);
                    model.setSettingMsgSound(true);
                }
                break;
            case R.id.rl_switch_vibrate:
                if (mVibrate.isChecked()) {
                    mVibrate.setChecked(false);
                    model.setSettingMsgVibrate(false);
                } else {
                    mVibrate.setChecked(true);
                    model.setSettingMsgVibrate(true);
                }
                break;
        }
    }
}
