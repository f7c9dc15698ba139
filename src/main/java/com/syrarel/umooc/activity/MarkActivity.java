/*
 * Shows the bookmark list through a MarkViewModel built on the mark layout binding. It reacts to
 * MarkModel events posted on the default EventBus: a delete event removes the bookmark at the
 * event's position, and an item click routes to course learning with the event's page index map.
 * Registration comes last in onCreate, after the view model exists, and is undone in onDestroy.
 */
package com.syrarel.umooc.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.syrarel.umooc.ActivityRouter;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ActivityMarkLayoutBinding;
import com.syrarel.umooc.view.MarkActivityView;
import com.syrarel.umooc.viewmodel.MarkViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MarkActivity extends BaseActivity {

    private ActivityMarkLayoutBinding mBinding;
    private MarkViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_mark_layout);
        mViewModel = new MarkViewModel(mBinding, this);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(MarkActivityView.MarkModel model) {
        // Any tag other than the two below is ignored.
        switch (model.getTag()) {
            case "MARK_DELETE_MARK_CLICK":
                mViewModel.deleteBookMark(model.getDeleteMarkPosition());
                break;
            case "MARK_LIST_ITEM_CLICK":
                ActivityRouter.markToCourseLearn(model.getPageIndexMap(), this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume is forwarded to the view model, which onCreate has already created.
        mViewModel.onResume();
    }
}
