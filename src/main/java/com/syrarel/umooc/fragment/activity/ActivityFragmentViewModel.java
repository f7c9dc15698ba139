/*
 * Holds the loading and view logic behind ActivityFragment: it issues service requests with the
 * session account's user ID and pushes the results into the binding's filter view. loadData
 * fetches the class list and the show-list model, and loadActivity fetches one page of activities.
 * getLiveAccess checks permission to create a live session, caches the answer, and reports success
 * through the callback.
 */
package com.syrarel.umooc.fragment.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jifeng.okhttp.utils.NetWorkUtil;
import com.mivatro.services.activity.AccessModel;
import com.mivatro.services.activity.ActivityServices;
import com.mivatro.services.activity.ShowListModel;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.syrarel.common.utils.ProgressDlgUtil;
import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.FragmentActivityBinding;
import com.syrarel.umooc.fragment.activity.manager.ActivitiesManager;
import com.syrarel.umooc.fragment.activity.model.ActivityItem;
import com.syrarel.umooc.loader.ClassLoaderCom;
import com.syrarel.umooc.util.ToastUtil;

import java.util.ArrayList;

public class ActivityFragmentViewModel{

    private FragmentActivityBinding mDataBinding;

    private BaseActivity mActivity;

    private Account mAccount;

    private ShowListModel showListModel;

    private AccessModel accessModel;

    private ActivityFragmentViewModelCallBack callBack;

    public ActivityFragmentViewModel(FragmentActivityBinding dataBinding,Context context,ActivityFragmentViewModelCallBack mCallBack) {

        this.mDataBinding = dataBinding;
        // The context must be a BaseActivity; any other host throws ClassCastException here.
        mActivity  = (BaseActivity) context;
        this.callBack = mCallBack;

        initView();
    }

    private void initView() {

        // The account is captured once, so later session changes are not seen by this instance.
        mAccount = Session.session().getAccount();

    }

    public void loadData() {

        // The two requests are independent and may finish in either order; a failed class list
        // changes nothing.
        new ClassLoaderCom(mActivity, new ClassLoaderCom.ClassListCallBack() {
            @Override
            public void onGetClassListSuccess(ArrayList<Classes> allClassList) {
               mDataBinding.filterView.onGetClassListSuccess(allClassList);
            }

            @Override
            public void onGetClassListFail() {

            }
        });

        new ActivityServices().showList(mAccount.getUserID(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The filter view is updated only when the reply is a ShowListModel; any other
                // reply is ignored.
                if(msg != null && msg.obj instanceof ShowListModel) {
                    showListModel = (ShowListModel) msg.obj;
                    mDataBinding.filterView.setShowListModel(showListModel);
                }
                return false;
            }
        });

    }


    public void loadActivity(int page,int activityType,int classId) {

        // Each call uses a new manager; on success the filter view gets the items and the
        // last-page flag, and on failure it is told to show the failed state.
        new ActivitiesManager(mActivity).requestActivitiesList(page, activityType, classId,
                new ActivitiesManager.ActivityManagerCallBack() {
                    @Override
                    public void succeed(ArrayList<ActivityItem> activityItems, boolean lastPage) {

                        mDataBinding.filterView.setLoadData(activityItems,lastPage);
                    }

                    @Override
                    public void failed() {

                        mDataBinding.filterView.loadFailed();

                    }
                });

    }



    public void resetView() {

        mDataBinding.filterView.resetView();
    }


    public void resetActivtyState(ActivityItem item) {

        mDataBinding.filterView.resetActivtyState(item);

    }


    /**
     * There are three cases. A cached denial shows its reason. A cached approval calls liveCreate
     * at once. With nothing cached, a request is made. So the first tap goes to the network, and
     * later taps reuse the answer, whether approval or denial, for the life of this view model.
     */
    public void getLiveAccess() {

        if (accessModel != null && !accessModel.isCanAccess()) {
            ToastUtil.showToast(mActivity, accessModel.getReason() + "");
            mDataBinding.filterView.hideMorePopView();
        } else if (accessModel != null) {
            callBack.liveCreate();
            mDataBinding.filterView.hideMorePopView();
        } else {
            ProgressDlgUtil.showProgressDlg("", mActivity);
            new ActivityServices().access(mAccount.getUserID(), ActivityItem.TYPE_LIVE,new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // The progress dialog is stopped before any outcome is handled.
                    ProgressDlgUtil.stopProgressDlg();
                    if (msg.obj != null && msg.obj instanceof AccessModel) {
                        accessModel = (AccessModel) msg.obj;
                        if (accessModel.isCanAccess()) {
                            callBack.liveCreate();
                        } else {
                            ToastUtil.showToast(mActivity, accessModel.getReason() + "");
                        }
                        // This branch returns before hideMorePopView, so the popup is left as it
                        // is.
                        return false;
                    } else if (!NetWorkUtil.isNetWorkConnected(mActivity)) {
                        ToastUtil.showToast(mActivity, R.string.networkerror);
                    } else if (msg.obj instanceof Exception) {
                    }
                    mDataBinding.filterView.hideMorePopView();
                    return false;
                }
            });
        }
    }

}
