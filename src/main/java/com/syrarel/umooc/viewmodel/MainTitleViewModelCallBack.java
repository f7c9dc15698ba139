/*
 * Receives title bar button clicks, and portal picker open or close requests along with the portal
 * id.
 */
package com.syrarel.umooc.viewmodel;

import android.view.View;

/**
 * 主页标题回调
 */
public interface MainTitleViewModelCallBack {

    void onLeftButtonClick(View v);

    void onRightButtonClick(View v);

    void onTitleTextClick(boolean show, int id);

    void onMiddleButtonClick(View v);
}
