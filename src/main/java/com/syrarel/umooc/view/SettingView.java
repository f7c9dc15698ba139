/*
 * Shows the app settings screen: a title bar with a back button, a Wi-Fi download toggle and six
 * action rows. The toggle's state lives in a boolean shared preference read and written through
 * BaseActivity's helpers. Each change of the toggle also records an OPEN_WIFI event through
 * UmengRecordUtil. The back button and every row post a fixed string on the default EventBus, so
 * navigation and the actions themselves belong to whichever subscriber listens for those strings.
 */
package com.syrarel.umooc.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.ViewSettingAppBinding;
import com.syrarel.umooc.util.UmengRecordUtil;
import com.syrarel.umooc.util.ViewUtil;
import com.syrarel.umooc.widget.TitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * Desc: Setting view class
 */
public class SettingView extends RelativeLayout implements TitleView.OnTitleClickListener, View.OnClickListener {

    /**
     * The host activity, used for the shared-preference read and writes.
     */
    private BaseActivity mActivity;
    private ViewSettingAppBinding binding;

    /**
     * Event strings posted on the default EventBus; subscribers match on these exact values.
     */
    public static final String SETTING_ACTIVITY_FINISH = "SETTING_ACTIVITY_FINISH";
    public static final String SETTING_PWD_CHANGE = "SETTING_PWD_CHANGE";
    public static final String SETTING_MESSAGE_REMIND = "SETTING_MESSAGE_REMIND";
    public static final String SETTING_CLEAN_COURSE = "SETTING_CLEAN_COURSE";
    public static final String SETTING_CHECK_UPDATE = "SETTING_CHECK_UPDATE";
    public static final String SETTING_ABOUT_US = "SETTING_ABOUT_US";
    public static final String SETTING_QUIT = "SETTING_QUIT";

    /**
     * Delegates to the (Context, AttributeSet) constructor, which sets mActivity and inflates the
     * layout.
     */
    public SettingView(Context context) {
        this(context, null);
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The cast requires a BaseActivity context; any other context throws ClassCastException
        // here.
        mActivity = (BaseActivity) context;

        setupView();
    }

    private void setupView() {
        binding = DataBindingUtil.inflate(ViewUtil.getInflater(getContext()), R.layout.view_setting_app, this, true);

        TitleView titleView = binding.titleView;

        titleView.setBackgroundResource(R.color.white_bg);
        titleView.setLeftButtonImage(R.drawable.title_back_selector);
        titleView.setTitle(R.string.setting);
        titleView.setOnTitleClickListener(this);

        // Reads the stored Wi-Fi flag under this key; the listener below writes to the same key,
        // so the two strings must stay equal.
        boolean isChecked = mActivity.getBooleanSharedPre("BankAppSharedPreferenceKeySettingWifi");
        // Set before the listener is attached, so restoring the stored value neither records an
        // event nor writes the preference back.
        binding.toggleDownloadWifi.setChecked(isChecked);
        binding.toggleDownloadWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires for both on and off changes, after which the new state is saved.
                UmengRecordUtil.getInstance().startRecord("OPEN_WIFI");
                mActivity.putBooleanSharedPre("BankAppSharedPreferenceKeySettingWifi", isChecked);
            }
        });

        binding.pwdChange.setOnClickListener(this);
        binding.aboutUs.setOnClickListener(this);
        binding.checkupdate.setOnClickListener(this);
        binding.cleanCourse.setOnClickListener(this);
        binding.messageRemind.setOnClickListener(this);
        binding.quit.setOnClickListener(this);

    }

    @Override
    public void onLeftButtonClick(View view) {
        EventBus.getDefault().post(SETTING_ACTIVITY_FINISH);
    }

    @Override
    public void onMiddleButtonClick(View view) {

    }

    @Override
    public void onRightButtonClick(View view) {

    }

    @Override
    public void onClick(View v) {
        // Each of the six rows maps to one event string; an id without a case posts nothing.
        switch (v.getId()) {
            case R.id.pwd_change:
                EventBus.getDefault().post(SettingView.SETTING_PWD_CHANGE);
                break;
            case R.id.message_remind:
                EventBus.getDefault().post(SettingView.SETTING_MESSAGE_REMIND);
                break;
            case R.id.clean_course:
                EventBus.getDefault().post(SettingView.SETTING_CLEAN_COURSE);
                break;
            case R.id.checkupdate:
                EventBus.getDefault().post(SettingView.SETTING_CHECK_UPDATE);
                break;
            case R.id.about_us:
                EventBus.getDefault().post(SettingView.SETTING_ABOUT_US);
                break;
            case R.id.quit:
                EventBus.getDefault().post(SettingView.SETTING_QUIT);
                break;
        }
    }
}
