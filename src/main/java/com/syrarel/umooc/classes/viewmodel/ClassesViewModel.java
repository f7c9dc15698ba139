/*
 * Keeps the classes list current by loading it once at construction, again on every GroupEvent
 * notification, and on pull-to-refresh. It registers itself with the GroupEvent singleton, so
 * onDestroy must be called to unregister it.
 */
package com.syrarel.umooc.classes.viewmodel;

import android.content.Context;

import com.mivatro.chatlib.event.GroupEvent;
import com.syrarel.umooc.databinding.ActivityClassesLayoutBinding;
import com.syrarel.umooc.pulllistview.RTPullListView;

import java.util.Observable;
import java.util.Observer;

public class ClassesViewModel implements Observer, RTPullListView.OnRefreshListener{

    private Context context;
    private ActivityClassesLayoutBinding mBinding;

    public ClassesViewModel(Context context, ActivityClassesLayoutBinding binding) {
        this.context = context;
        this.mBinding = binding;
        initView();
    }

    private void initView() {
        GroupEvent.getInstance().addObserver(this);
        loadData();
    }

    private void loadData() {
        mBinding.classesView.loadData();
    }

    public void onDestroy() {
        GroupEvent.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only notifications from GroupEvent trigger a reload; other observables are ignored.
        if (o instanceof GroupEvent) {
            loadData();
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
