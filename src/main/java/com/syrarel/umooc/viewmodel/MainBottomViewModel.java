/*
 * Wraps the main screen's bottom tab bar. It takes the tab view from the activity binding once, at
 * construction. It then forwards tab selection, red-dot and shadow calls to that view. Each
 * forwarding method relies on initView having run first, which the constructor ensures.
 */
package com.syrarel.umooc.viewmodel;

import android.content.Context;

import com.syrarel.umooc.databinding.ActivityMainBinding;
import com.syrarel.umooc.view.MainBottomTabView;

/**
 * 主页底部bottom layout View Model层
 */
public class MainBottomViewModel extends BaseViewModel {


    private Context mContext;

    private ActivityMainBinding mBinding;

    private MainBottomTabView bottomTableLayout;

    private MainBottomViewModelCallBack callBack;

    public MainBottomViewModel(Context context, ActivityMainBinding binding, MainBottomViewModelCallBack callBack) {
        mContext = context;
        mBinding = binding;
        this.callBack = callBack;
        initView();
    }

    @Override
    public void initView() {
        bottomTableLayout = mBinding.bottomTableLayout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    /**
     * Marks the named tab as checked on the bar; the name is passed through unchanged.
     */
    public void setDefaultCheck(String tabName) {
        bottomTableLayout.setDefault(tabName);
    }

    public void showActivityPoint(boolean showPoint) {
        bottomTableLayout.showActivityPoint(showPoint);
    }

    public void showMinePoint(boolean showPoint) {
        bottomTableLayout.showMinePoint(showPoint);
    }

    /**
     * 显示遮影层
     */
    public void showShadow(boolean isShow){
        bottomTableLayout.showShadow(isShow);
    }

    @Override
    public void cancelLoad() {

    }
}
