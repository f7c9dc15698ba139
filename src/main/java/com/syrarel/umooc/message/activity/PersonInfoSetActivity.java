/*
 * Edits one profile field, chosen by the int extra TYPE, which matches NAME to GENDER below and
 * defaults to -1. PersonInfoSetViewModel performs the update and reports through succeed or
 * failed. Success sets RESULT_OK with "changed" true, which PersonInfoActivity reads to reload.
 * EventBus String tags either trigger the update or close the screen.
 */
package com.syrarel.umooc.message.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.MessagePerInfoSetBinding;
import com.syrarel.umooc.viewmodel.PersonInfoSetViewModel;
import com.syrarel.umooc.viewmodel.PersonInfoSetViewModelCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonInfoSetActivity extends BaseActivity implements PersonInfoSetViewModelCallBack {

    private PersonInfoSetViewModel personInfoSetViewModel;

    private MessagePerInfoSetBinding perInfoSetBinding;

    /**
     * Extra key for the field to edit; a missing extra yields -1.
     */
    public static String TYPE = "type";

    private int type;

    public static Intent intent(Context context) {
        return new Intent(context, PersonInfoSetActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        perInfoSetBinding = DataBindingUtil.setContentView(this, R.layout.message_per_info_set);
        type = getIntent().getIntExtra(TYPE, -1);
        personInfoSetViewModel = new PersonInfoSetViewModel(perInfoSetBinding, this, this, type);
        // Registered after the view model exists, so an update tag can always reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void succeed() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("changed", true);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // Only sets the result; it is delivered when the activity finishes, for example on the
        // finish tag.
        setResult(RESULT_OK, intent);
    }

    @Override
    public void failed() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(String tag) {
        switch (tag) {
            case "PERSON_INFO_SET_ACTIVITY_UPDATE_PERSON_INFO":
                personInfoSetViewModel.updatePersonInfo();
                break;
            case "person_info_set_activty_finish":
                finish();
                break;
        }
    }

    public static final int NAME = 1;

    public static final int STUDENTNO = 2;

    public static final int EMAIL = 3;

    public static final int GENDER = 4;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending view-model work is cancelled when the screen is destroyed.
        personInfoSetViewModel.cancel();
        EventBus.getDefault().unregister(this);
    }
}
