/*
 * Hosts the settings screen and turns String events from the default EventBus into actions. Known
 * tags open the update check, about, message reminder, course cleanup and password change screens,
 * close the activity, or show a logout confirmation dialog. Registration runs last in onCreate
 * through the IEventBus methods and is undone in onDestroy. Confirming the dialog posts the
 * "logout" string on the same bus.
 */
package com.syrarel.umooc.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syrarel.core.interfaces.IEventBus;
import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.R;
import com.syrarel.umooc.message.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity implements IEventBus {
    public static Intent intent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(SettingActivity.this, R.layout.settingapp);
        eventBusRegister();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(String tag) {
        switch (tag) {
            case "SETTING_CHECK_UPDATE":
                ActivityRouter.checkUpdate(this);
                break;
            case "SETTING_ABOUT_US":
                ActivityRouter.aboutUs(this);
                break;
            case "SETTING_MESSAGE_REMIND":
                ActivityRouter.messageRemind(this);
                break;
            case "SETTING_CLEAN_COURSE":
                ActivityRouter.cleanCourse(this);
                break;
            case "SETTING_PWD_CHANGE":
                ActivityRouter.changePwd(this);
                break;
            case "SETTING_QUIT":
                quit();
                break;
            case "SETTING_ACTIVITY_FINISH":
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after the superclass teardown, so no further tags reach a destroyed
        // activity.
        eventBusUnregister();
    }

    public void quit() {
        // The dialog from CommonUtils must contain forward_name and forward_confirm text views,
        // because both are used without null checks.
        Dialog dialog = CommonUtils.getDialog(this);
        TextView textView = (TextView) dialog.findViewById(R.id.forward_name);
        textView.setText(R.string.dialog_ask_logout);
        TextView comfirm = (TextView) dialog.findViewById(R.id.forward_confirm);
        comfirm.setText(R.string.comfirm);
        comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses through the static CommonUtils.dialog field, not the local dialog
                // reference.
                CommonUtils.dialog.dismiss();
                // The logout itself is left to the other subscribers to the "logout" string.
                EventBus.getDefault().post("logout");
            }
        });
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
