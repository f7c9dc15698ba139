/*
 * Shows the activity-list screen and routes the user's actions from it. onCreateView inflates the
 * data-bound layout, builds a view model that does the loading and view updates, and subscribes
 * this fragment to two observables and the EventBus; initVariables adds a local broadcast
 * receiver. Filter-view clicks arrive as EventBus events and open H5 or native pages using the
 * session account, and pull-to-refresh events ask the view model for a page. Group changes reload
 * the data, while growth changes and the refresh broadcast reset the view; onDestroy removes all
 * four registrations.
 */
package com.syrarel.umooc.fragment.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivatro.chatlib.event.GroupEvent;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.H5Router;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.FragmentActivityBinding;
import com.syrarel.umooc.event.my.GrowthEvent;
import com.syrarel.umooc.fragment.BaseFragment;
import com.syrarel.umooc.fragment.activity.model.ActivityItem;
import com.syrarel.umooc.fragment.activity.widget.ActivitiesListView;
import com.syrarel.umooc.fragment.activity.widget.ActivityListFilterView;
import com.syrarel.umooc.util.LogUtil;

import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityFragment extends BaseFragment implements Observer ,ActivityFragmentViewModelCallBack{

    /**
     * Created and registered at most once, so a recreated view does not register a second
     * receiver.
     */
    private BroadcastReceiver receiver;

    private ActivityFragmentViewModel viewModel;

    /**
     * Read from the session in initViews; the event handlers dereference it, so it must be set
     * before any filter event arrives.
     */
    private Account mAccount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivityBinding fragmentActivityBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_activity, container, false);
        // The view model must exist before the next two calls, because loadData uses it; it also
        // casts the host activity to BaseActivity.
        viewModel = new ActivityFragmentViewModel(fragmentActivityBinding,getActivity(),this);
        // initViews runs first so that mAccount is set before initVariables starts loading.
        initViews(savedInstanceState);
        initVariables();
        GroupEvent.getInstance().addObserver(this);
        GrowthEvent.getInstance().addObserver(this);
        // EventBus throws if the same subscriber registers twice, which this check avoids when the
        // view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return fragmentActivityBinding.getRoot();
    }

    /**
     * Runs on the main thread. A null tag would throw in the string switch, and any tag not listed
     * falls to the default dialog. The first and second pop clicks both open the same publicWork
     * page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(ActivityListFilterView.ActivityListFilterModel event){
        switch (event.getTag()){

            case "ACTIVITY_FILETER_REMIND_BUTTON_CLICK":
                // Students are sent to join a class; every other role is sent to create one.
                if (mAccount.isStu()) {
                    ActivityRouter.joinClass(getActivity(),mAccount);
                }else {
                    ActivityRouter.createClass(getActivity());
                }
                break;
            case "ACTIVITY_FILETER_POP_FIRST_CLICK":
                H5Router.publicWork(getActivity(),mAccount.getUserID());
                break;
            case "ACTIVITY_FILETER_POP_SECOND_CLICK":
                H5Router.publicWork(getActivity(),mAccount.getUserID());
                break;
            case "ACTIVITY_FILETER_POP_THIRD_CLICK":
                H5Router.publishDetail(getActivity());
                break;
            case "ACTIVITY_FILETER_POP_FOURTH_CLICK":
                H5Router.publicVote(getActivity(),mAccount.getUserID());
                break;
            case "ACTIVITY_FILETER_POP_FIFTH_CLICK":
                H5Router.publicAttendance(getActivity(),mAccount.getUserID());
                break;
            case "ACTIVITY_FILETER_POP_INTERLOCUTION_CLICK":
                H5Router.publicOrEditInterlocution(getActivity(),mAccount.getUserID(),-1);
                break;
            case "ACTIVITY_FILETER_POP_GROUP_WORK_CLICK":
                H5Router.publicGroupWork(getActivity(),mAccount.getUserID());
                break;
            case "ACTIVITY_FILETER_POP_LIVE_CLICK":
                // Live creation is not opened directly: the view model checks access first and
                // calls back liveCreate only when access is allowed.
                viewModel.getLiveAccess();
                break;
            case "ACTIVITY_FILETER_POP_CHOOSE_CLICK":
                H5Router.chooseCreate(getActivity(),mAccount.getUserID(),-1,-1);
                break;
            case "ACTIVITY_FILETER_POP_GRADE_CLICK":
                H5Router.gradeOfTea(getActivity(),mAccount.getUserID(), -1, mAccount.getUser().getRole(),-1,true);
                break;
            // Any unrecognised tag shows a dialog saying this version does not support the
            // activity and asking the user to update.
            default:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage("当前版本不支持该活动，请更新至最新版本");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(ActivitiesListView.ActivityListEvent event){
        String eventTag = event.getTag();
        // Only the pull-to-refresh tag acts; its page, activity type and class ID are passed
        // through unchanged.
        switch (eventTag) {
            case "ACTIVITY_LIST_PULL_TO_REFRESH":
                viewModel.loadActivity(event.getPage(),event.getActivityType(),event.getClassId());
                break;
        }
    }


    @Override
    public void initVariables() {
        loadData();
        if(Build.VERSION.SDK_INT >= 11 && receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    notifyData();
                }
            };
            // Registered through LocalBroadcastManager, so only broadcasts sent inside this
            // process with this action reach notifyData.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new
                    IntentFilter("kLENotificationRefreshActivieList"));
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        mAccount = Session.session().getAccount();
    }

    @Override
    public void loadData() {
        viewModel.loadData();
    }


    public void notifyData() {
        // Broadcasts or observer callbacks can arrive before the view model is built, so the null
        // check avoids a crash.
        if(viewModel != null) {
            viewModel.resetView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 10 requires a non-null intent that carries an ActivityItem under the
        // "activity" extra; the view model then updates that item's state in the list.
        if (resultCode == 10) {
            ActivityItem activityItem = (ActivityItem) data.getSerializableExtra("activity");
            viewModel.resetActivtyState(activityItem);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        GroupEvent.getInstance().deleteObserver(this);
        GrowthEvent.getInstance().deleteObserver(this);
        EventBus.getDefault().unregister(this);
        if(receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    /**
     * Logs the same message for every notification, including growth events. A group change
     * reloads the class list and the show-list model, and a growth change only resets the filter
     * view.
     */
    @Override
    public void update(Observable o, Object arg) {
        LogUtil.err("GroupEvent");
        if (o instanceof GroupEvent) {
            loadData();
        } else if (o instanceof GrowthEvent) {
            notifyData();
        }
    }

    /**
     * Called by the view model once live access is allowed.
     */
    @Override
    public void liveCreate() {
        H5Router.liveCreate(getActivity(),mAccount.getUserID());
    }
}
