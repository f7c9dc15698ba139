/*
 * A bottom-anchored popup with two action rows and a cancel row, shown over an activity.
 * Subclasses decide what the top and bottom rows do by implementing the two abstract callbacks.
 * Cancel just dismisses the popup. Showing it lowers the host window's alpha through the
 * activity's own window attributes, and a dismiss listener sets alpha back to 1 however the popup
 * closes.
 */
package com.syrarel.umooc.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrarel.umooc.R;

public abstract class BottomPopView {

    Window window ;
    private PopupWindow mPopupWindow;
    private TextView mTvTop ,mTvBottom, mTvCancel;
    /**
     * This is the host window's attribute object, fetched once. show and the dismiss listener
     * change it and write it back with window.setAttributes, so the dimming lives on the activity
     * window, not on the popup.
     */
    WindowManager.LayoutParams params;
    private LayoutInflater mInflater;
    private Context mContext;
    private Resources resources;
    WindowManager windowManager ;
    private View anchor;
    /**
     * The constructor needs an Activity, not just a Context, because it reads the window and
     * window manager, and init later casts mContext back to Activity. The anchor is kept only for
     * showAtLocation.
     */
    public BottomPopView(Activity context, View anchor) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.anchor = anchor;
        windowManager = context.getWindowManager();
        window = context.getWindow();
        resources =  mContext.getResources();
        params = context.getWindow().getAttributes();
        init();
    }

    public void init() {
        View view = mInflater.inflate(R.layout.bottom_pop_layout, null);
        // Written into the shared params object. It reaches the window only when setAttributes is
        // called in show or in the dismiss listener.
        params.dimAmount = 0.5f;
        mTvBottom = (TextView) view.findViewById(R.id.item_popupwindows_Photo);
        mTvTop = (TextView) view.findViewById(R.id.item_popupwindows_camera);
        mTvCancel = (TextView) view.findViewById(R.id.item_popupwindows_cancel);
        mTvTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onTopButtonClick();
            }
        });
        mTvBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBottomButtonClick();
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        int width = windowManager.getDefaultDisplay().getWidth();
        windowManager.getDefaultDisplay().getHeight();
        // The display width passed here is replaced by MATCH_PARENT a few lines below, so the
        // popup spans its parent in the end.
        mPopupWindow = new PopupWindow(view, width, LayoutParams.WRAP_CONTENT);
        // This runs for every kind of dismissal: the cancel row, a touch outside, or the back key.
        // So the host window's alpha goes back to 1 in every case.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                window.setAttributes(params);
            }
        });
        mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // A background drawable plus outside-touchable and focusable lets a touch outside the
        // popup, or the back key, close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.bottom_pop_style);
    }

    /**
     * The popup shows at the bottom of the anchor's window with no offset. Then the host window's
     * alpha is set to 0.5, which the dismiss listener undoes.
     */
    public void show() {
        mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        params.alpha = 0.5f;
        window.setAttributes(params);
    }
    public void setTopText(String text){
        mTvTop.setText(text);
    }
    public void setTopText(int Id){
        mTvTop.setText(Id);
    }
    public void setBottomText(String text){
        mTvBottom.setText(text);
    }
    public void setBottomText(int Id){
        mTvBottom.setText(Id);
    }
    /**
     * Does nothing if the popup is not showing, so it can be called more than once.
     */
    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public abstract void onTopButtonClick();
    public abstract void onBottomButtonClick();
}
