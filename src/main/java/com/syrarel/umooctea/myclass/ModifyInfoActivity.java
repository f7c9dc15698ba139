/*
 * Runs the screen that edits a class's name or code. The title bar's confirm action reaches the
 * view model through onConfirm. The view posts tagged events on the default EventBus to close the
 * screen or to update the name or code being edited. When an update succeeds, the new text goes
 * back in the "input" extra with a SULT_ result code, which ClassDetailsActivity.onActivityResult
 * passes to its view model.
 */
package com.syrarel.umooctea.myclass;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.syrarel.core.interfaces.IEventBus;
import com.syrarel.umooc.R;
import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.databinding.ActivityModifyInfoBinding;
import com.syrarel.umooctea.view.ModifyInfoView;
import com.syrarel.umooctea.viewmodel.ModifyInfoTitleViewModel;
import com.syrarel.umooctea.viewmodel.ModifyInfoTitleViewModelCallBack;
import com.syrarel.umooctea.viewmodel.ModifyInfoViewModel;
import com.syrarel.umooctea.viewmodel.ModifyInfoViewModelCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyInfoActivity extends BaseActivity implements ModifyInfoTitleViewModelCallBack
                                                ,ModifyInfoViewModelCallBack,IEventBus {

    private ActivityModifyInfoBinding mBinding;
    private ModifyInfoViewModel mViewModel;

    public static Intent intent(Context context){
        return new Intent(context,ModifyInfoActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with eventBusUnregister in onDestroy.
        eventBusRegister();
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_modify_info);
        ModifyInfoTitleViewModel titleViewModel = new ModifyInfoTitleViewModel(this,mBinding,this);
        mViewModel = new ModifyInfoViewModel(this,mBinding,this);
    }

    /**
     * Handled on the main thread and chosen by string tag. Each tag must match the poster's string
     * exactly, including "MODIFY_INFO_VIEW_FINISH_ACTIVIT", and unknown tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(ModifyInfoView.ModifyInfoViewEvent mEvent) {
        switch (mEvent.getTag()) {
            case "MODIFY_INFO_VIEW_FINISH_ACTIVIT":
                finish();
                break;
            case "MODIFY_INFO_VIEW_UPDATE_CLASS_NAME":
                mViewModel.updateClassName(mEvent.getIntput());
                break;
            case "MODIFY_INFO_VIEW_UPDATE_CLASS_CODE":
                mViewModel.updateClassCode(mEvent.getIntput());
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfirm() {
        // The title bar's confirm is passed to the view model, which decides whether a name or a
        // code is submitted.
        mViewModel.onConfirm();
    }

    @Override
    public void eventBusRegister(){
        EventBus.getDefault().register(this);
    }
    @Override
    public void eventBusUnregister() {
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBusUnregister();
    }

    @Override
    public void onUpdateClassNameSuccessed(String updateStr) {
        Intent inte = new Intent();
        // The key "input" is the one ClassDetailsActivity reads in onActivityResult.
        inte.putExtra("input",updateStr);
        // Returns a custom result code rather than RESULT_OK, so the caller can tell a name change
        // from a code change.
        setResult(ClassDetailsActivity.SULT_UPDATE_CLASSNAME,inte);
        finish();
    }

    @Override
    public void onUpdateClassCodeSuccessed(String updateStr) {
        Intent inte = new Intent();
        inte.putExtra("input",updateStr);
        // Same as the name path, but the code constant tells the caller that the class code
        // changed.
        setResult(ClassDetailsActivity.SULT_UPDATE_CLASSCODE,inte);
        finish();
    }
}
