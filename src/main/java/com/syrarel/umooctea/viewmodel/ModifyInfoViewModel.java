/*
 * The activity creates this with its binding and a callback; the constructor keeps the intent and
 * fills the edit view from it. updateClassName and updateClassCode both funnel into update. update
 * calls MyClassManager through ManagerFactory while a progress dialog is shown, then reports back
 * through the callback or a toast.
 */
package com.syrarel.umooctea.viewmodel;

import android.content.Intent;

import com.jifeng.okhttp.utils.NetWorkUtil;
import com.syrarel.core.utils.ResourceUtils;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.ActivityModifyInfoBinding;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.viewmodel.BaseViewModel;
import com.syrarel.umooctea.myclass.MyClassManager;

/**
 * Edits a class name or code: the field starts with the value from the intent ("classname" or
 * "classcode", with "classid"), and a changed value is sent as class info option "name" or
 * "code". The callback hears of it only after the server accepted it.
 */
public class ModifyInfoViewModel extends BaseViewModel {

    private BaseActivity mActivity;
    private ActivityModifyInfoBinding mBinding;
    private ModifyInfoViewModelCallBack callBack;
    private Intent intent;

    public ModifyInfoViewModel(BaseActivity mActivity, ActivityModifyInfoBinding mBinding, ModifyInfoViewModelCallBack callBack) {
        this.mActivity = mActivity;
        this.mBinding = mBinding;
        this.callBack = callBack;
        // The intent is stored before initData runs, because initData reads the starting text from
        // it.
        intent = mActivity.getIntent();

        initView();
        initData();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Both extras go to the view together; this runs once, from the constructor.
        mBinding.modifyInfoView.initData(intent.getStringExtra("classname"), intent.getStringExtra("classcode"));
    }

    @Override
    public void loadData() {

    }

    @Override
    public void cancelLoad() {

    }

    /**
     * The view checks the input and posts the update event to the activity.
     */
    public void onConfirm() {
        mBinding.modifyInfoView.onConfirm();
    }

    public void updateClassName(String className) {
        // isName picks which callback method reports the accepted value.
        update(className, "name", true);
    }

    public void updateClassCode(String classCode) {
        update(classCode, "code", false);
    }

    private void update(final String value, String option, final boolean isName) {
        // With no network the call is not made and no dialog is shown, so there is nothing left to
        // hide.
        if (!NetWorkUtil.isNetWorkConnected(mActivity)) {
            ToastUtil.showToast(mActivity, R.string.package_download_none_network_message);
            return;
        }
        mActivity.showProgressDialog(ResourceUtils.getString(R.string.updating));
        // mAccount comes from BaseViewModel; its user id is turned into text by concatenation with
        // "". The class id is read again from the intent on each call.
        ManagerFactory.managerFactory().myClassManager().updateClassInfo(mAccount.getUserID() + "",
                intent.getStringExtra("classid"), value, option, new MyClassManager.MyClassUpdateInfoCallBack() {
                    @Override
                    public void onUpdateClassInfoSuccessed() {
                        // The dialog is hidden on both outcomes before anything else runs.
                        mActivity.hideProgressDialog();
                        if (isName) {
                            // value is the text that was sent, not anything returned by the
                            // server.
                            callBack.onUpdateClassNameSuccessed(value);
                        } else {
                            callBack.onUpdateClassCodeSuccessed(value);
                        }
                    }

                    @Override
                    public void onUpdateClassInfoFailed(String errmsg) {
                        mActivity.hideProgressDialog();
                        // A null or empty server message falls back to the generic failure text;
                        // for example, a network failure in MyClassManager arrives here as null.
                        ToastUtil.showToast(mActivity, errmsg == null || errmsg.equals("")
                                ? ResourceUtils.getString(R.string.toast_update_fail) : errmsg);
                    }
                });
    }
}
