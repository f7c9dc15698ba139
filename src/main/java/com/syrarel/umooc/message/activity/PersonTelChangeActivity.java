/*
 * Phone-number change form bound to PersonTelChangeViewModel, which also receives this activity as
 * its callback. On success it hands off to ActivityRouter.changeTelFinish; a failure does nothing
 * here. Pending view-model work is cancelled in onDestroy.
 */
package com.syrarel.umooc.message.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.ActivityPersonTelChangeBinding;
import com.syrarel.umooc.message.viewmodel.PersonTelChangeViewModel;
import com.syrarel.umooc.message.viewmodel.PersonTelChangeViewModelCallBack;

public class PersonTelChangeActivity extends BaseActivity implements PersonTelChangeViewModelCallBack {

    private ActivityPersonTelChangeBinding changeBinding;

    private PersonTelChangeViewModel changeViewModel;

    public static Intent intent(Context context) {
        return new Intent(context, PersonTelChangeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        changeBinding = DataBindingUtil.setContentView(this, R.layout.activity_person_tel_change);
        changeViewModel = new PersonTelChangeViewModel(changeBinding, this, this);
        // The layout needs the view model set on the binding to reach its fields and handlers.
        changeBinding.setViewModel(changeViewModel);
    }

    @Override
    public void succeed() {
        // What happens after a successful change is decided by ActivityRouter.changeTelFinish.
        ActivityRouter.changeTelFinish(this);
    }

    @Override
    public void failed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        changeViewModel.cancel();
    }
}
