/*
 * Hosts the change-password screen. On a save event from ChangePwdView, ChangePwdViewModel loads
 * and checks the entered password, and the title view model's save button calls back into savePwd.
 * Either view model closes the activity through succeed or cancel. EventBus registration runs from
 * onCreate until onDestroy.
 */
package com.syrarel.umooc.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.syrarel.core.interfaces.IEventBus;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ChangePwdBinding;
import com.syrarel.umooc.view.ChangePwdView;
import com.syrarel.umooc.viewmodel.ChangePwdTitleViewModel;
import com.syrarel.umooc.viewmodel.ChangePwdTitleViewModelCallBack;
import com.syrarel.umooc.viewmodel.ChangePwdViewModel;
import com.syrarel.umooc.viewmodel.ChangePwdViewModelCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangePwdActivity extends BaseActivity implements IEventBus, ChangePwdViewModelCallBack, ChangePwdTitleViewModelCallBack {

    public static Intent intent(Context context) {
        return new Intent(context, ChangePwdActivity.class);
    }

    private ChangePwdBinding changePwdBinding;

    private ChangePwdViewModel viewModel;

    private ChangePwdTitleViewModel mTitleViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views exist, so the first save event from ChangePwdView is not
        // missed.
        eventBusRegister();
        changePwdBinding = DataBindingUtil.setContentView(this, R.layout.change_pwd);
        // Both view models get the same binding, and this activity serves as the callback for each
        // of them.
        viewModel = new ChangePwdViewModel(this, changePwdBinding, this);
        mTitleViewModel = new ChangePwdTitleViewModel(changePwdBinding, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(ChangePwdView.ChangePwdViewEvent event) {
        String tag = event.getTag();
        switch (tag) {
            case "CHANG_PWD_VIEW_SAVE":
                // The password travels inside the event, and the view model handles it from there.
                String pwd = event.getPassword();
                // Tags other than the save tag are ignored.
                viewModel.loadData(pwd);
                break;
            default:
                break;
        }
    }

    /**
     * A successful save and a cancel both just close the screen.
     */
    @Override
    public void succeed() {
        finish();
    }

    @Override
    public void cancel() {
        finish();
    }

    @Override
    public void save() {
        // The title bar's save action is passed to the form view model, which holds the entered
        // values.
        viewModel.savePwd();
    }

    @Override
    protected void onDestroy() {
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
