/*
 * Wraps a PopupWindow that shows as a drop-down under a fixed anchor view, and passes every
 * dismissal on to the abstract onDisMiss. The window is focusable and closes on an outside touch,
 * so dismissal can come from the user as well as from dismiss().
 */
package com.syrarel.umooc.fragment.home.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Drop-down window of the portal chooser under the title bar. Subclasses are told of every
 * dismissal through onDisMiss().
 */
public abstract class HomeChoosePopView {

    private PopupWindow mPopupWindow;
    private View mAnchor;

    public HomeChoosePopView(Activity activity, View contentView, int width, int height, View anchor) {
        mAnchor = anchor;
        mPopupWindow = new PopupWindow(contentView, width, height);
        // A transparent background is set so that outside touches can close the window.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onDisMiss();
            }
        });
    }

    public void show() {
        // show and dismiss both check isShowing first, so repeated calls do nothing.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(mAnchor);
        }
    }

    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public abstract void onDisMiss();
}
