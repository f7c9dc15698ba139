/*
 * Hosts the class list screen: it binds the layout with data binding and hands the binding to a
 * title view model, which calls back into joinOrCreate, and to a ClassesViewModel that holds the
 * list. Two separate channels make that list reload: an EventBus event tagged
 * CLASSES_VIEW_ON_REFRESH and a broadcast with action ACTION_CLASS. Both subscriptions start in
 * onCreate and end in onDestroy, which then calls the view model's own onDestroy.
 */
package com.syrarel.umooc.classes.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.syrarel.core.interfaces.IEventBus;
import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.classes.view.ClassesView;
import com.syrarel.umooc.classes.viewmodel.ClassesTitleViewModel;
import com.syrarel.umooc.classes.viewmodel.ClassesTitleViewModelCallBack;
import com.syrarel.umooc.classes.viewmodel.ClassesViewModel;
import com.syrarel.umooc.databinding.ActivityClassesLayoutBinding;
import com.syrarel.umooc.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassesActivity extends BaseActivity implements ClassesTitleViewModelCallBack , IEventBus{

    private ClassesTitleViewModel mTitleViewModel;
    private ClassesViewModel classesViewModel;

    private ActivityClassesLayoutBinding classesLayoutBinding;

    public static final String ACTION_CLASS = "ACTION_CLASS";
    /** Reloads the list when a class's membership changed elsewhere (a request withdrawn, a class quit). */
    private BroadcastReceiver mClassReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            classesViewModel.onRefresh();
        }
    };
    /**
     * Returns an explicit intent with no extras for starting this screen.
     */
    public static Intent intent(Context context){
        return new Intent(context, ClassesActivity.class);
    }

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        eventBusRegister();
        classesLayoutBinding = DataBindingUtil.setContentView(this, R.layout.activity_classes_layout);
        mTitleViewModel = new ClassesTitleViewModel(this,classesLayoutBinding,this);
        classesViewModel = new ClassesViewModel(this,classesLayoutBinding);
        // Registered here and unregistered in onDestroy, pairing with the EventBus subscription so
        // neither outlives the activity.
        registerReceiver(mClassReceiver, new IntentFilter(ACTION_CLASS));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(ClassesView.ClassesViewEvent event){
        String tag = event.getTag();
        switch (tag){
            case "CLASSES_VIEW_ON_REFRESH":
                classesViewModel.onRefresh();
                break;
        }
    }

    @Override
    public void joinOrCreate() {
        // Students go to the join-class screen with their account; any other account goes to
        // create a class.
        if(mAccount.isStu()){
            ActivityRouter.joinClass(this,mAccount);
        }else{
            ActivityRouter.createClass(this);
        }
    }

    @Override
    public void eventBusRegister() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void eventBusUnregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            switch (requestCode){
                // A successful result for request code 21 is only logged; the list is not reloaded
                // here.
                case 21:
                    LogUtil.err("quit");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBusUnregister();
        unregisterReceiver(mClassReceiver);
        classesViewModel.onDestroy();
    }
}
