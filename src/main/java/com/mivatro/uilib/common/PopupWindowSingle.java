/*
 * A process-wide holder that keeps at most one popup on screen: each show call first dismisses the
 * current popup, then builds a new focusable, outside-touch-dismissible window around the given
 * content at absolute coordinates. The popupWindow field tracks the live window and is cleared
 * both by dismiss and by the window's own dismiss callback. One caller-supplied dismiss listener
 * is kept across popups and attached to every new window.
 */
package com.mivatro.uilib.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mivatro.uilib.utils.ViewUtils;

public class PopupWindowSingle {
    private static PopupWindowSingle popupWindowSingle;
    private PopupWindow popupWindow;

    private PopupWindow.OnDismissListener onDismissListener;

    private PopupWindowSingle(){

    }

    public static PopupWindowSingle getPopupWindowSingle(){
        if (popupWindowSingle == null) popupWindowSingle = new PopupWindowSingle();
        return popupWindowSingle;
    }

    public void showAtLocation(@NonNull View contentView,@NonNull View parentView, ViewUtils.Location location){
        showAtLocation(contentView, parentView, location.x, location.y);
    }

    public void showAtLocation(@NonNull View contentView,@NonNull View parentView, int x, int y){
        // Closing the previous popup first keeps only one on screen; its dismiss callback still
        // runs and forwards to the caller's listener.
        dismiss();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background must be set for outside touches to dismiss a PopupWindow, so a transparent
        // one is used to keep the content's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, x, y);
        attachDismissListener(popupWindow);
    }

    private void attachDismissListener(final PopupWindow window){
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The identity check stops a late callback from an old window from clearing the
                // field after a newer popup has replaced it.
                if (popupWindow == window) popupWindow = null;
                if (onDismissListener != null) onDismissListener.onDismiss();
            }
        });
    }

    public void dismiss(){
        if (popupWindow != null && popupWindow.isShowing()){
            try {
                popupWindow.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Cleared even when the window was not showing, so a reference to an already-closed window
        // is dropped too.
        popupWindow = null;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener){
        onDismissListener = listener;
        // Only a popup already on screen needs re-registering; popups shown later get the callback
        // in showAtLocation.
        if (popupWindow != null){
            attachDismissListener(popupWindow);
        }
    }

    public boolean isShowing(){
        return popupWindow != null && popupWindow.isShowing();
    }
}
