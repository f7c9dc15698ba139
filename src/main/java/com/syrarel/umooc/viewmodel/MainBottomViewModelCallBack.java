package com.syrarel.umooc.viewmodel;

/**
 * 主页底部bottom layout 回调
 */
public interface MainBottomViewModelCallBack {
}
