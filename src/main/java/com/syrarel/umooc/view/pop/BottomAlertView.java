/*
 * Bottom-anchored popup with a top and a bottom action row plus a cancel row, which dims the host
 * activity while shown. The constructor captures the activity's window and its attribute object,
 * then init inflates the layout, wires the three rows and builds a full-width, focusable popup.
 * show places the popup at the bottom and halves the window alpha; the dismiss listener sets alpha
 * back to 1. Subclasses supply the two abstract click handlers, and those clicks leave the popup
 * open unless the handler calls dismiss.
 */
package com.syrarel.umooc.view.pop;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrarel.umooc.R;

public abstract class BottomAlertView
{
    private PopupWindow mPopupWindow;
    private TextView mTvBottom;
    private TextView mTvTop;
    private TextView mTvCancel;
    private Context mContext;
    private View anchor;
    private Resources resources;
    WindowManager.LayoutParams params;
    Window    window;
    WindowManager windowManager;

    private LayoutInflater mInflater;

    public BottomAlertView(Activity context, View anchorView)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        anchor = anchorView;
        windowManager = context.getWindowManager();
        window = context.getWindow();
        resources = mContext.getResources();
        // The window's attribute object is kept and edited in place; alpha changes take effect
        // when it is passed back through setAttributes.
        params = context.getWindow().getAttributes();
        // init runs inside the constructor, so the text setters can be called right after
        // construction.
        init();
    }

    public void init()
    {

        // Inflated without a parent; the popup's size is set explicitly below instead of coming
        // from the layout root.
        View mPopView = mInflater.inflate(R.layout.bottom_alert_view, null);
        // Dim settings go on the host activity's window, not on the popup.
        params.dimAmount = 0.5f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Row ids map as text1 to the top row, text2 to the bottom row and text3 to cancel.
        mTvBottom = (TextView) mPopView.findViewById(R.id.text2);
        mTvTop = (TextView) mPopView.findViewById(R.id.text1);
        mTvCancel = (TextView) mPopView.findViewById(R.id.text3);
        mTvTop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onTopButtonClick();

            }
        });
        mTvBottom.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBottomButtonClick();

            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancel only closes the popup; the dismiss listener then restores the window
                // alpha.
                dismiss();
            }
        });
        WindowManager manager = ((Activity) mContext).getWindowManager();
        int width = manager.getDefaultDisplay().getWidth();
        int height = manager.getDefaultDisplay().getHeight();
        // The display width sizes the popup at creation; setWidth below then switches it to
        // MATCH_PARENT.
        mPopupWindow = new PopupWindow(mPopView, width, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Runs on every dismissal, whether from the cancel row, dismiss() or an outside touch, so
        // alpha is restored in one place.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                params.alpha = 1.0f;
                window.setAttributes(params);

            }
        });
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the popup close on outside touches and the back key.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

    }

    public void show() {

        // Gravity.BOTTOM with zero offsets pins the popup to the bottom edge of the anchor's
        // window.
        mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // Half alpha fades the activity content behind the popup until the dismiss listener resets
        // it to 1.
        params.alpha = 0.5f;
        window.setAttributes(params);
    }

    public void setTopText(String s)
    {
        mTvTop.setText(s);
    }

    /**
     * Takes a string resource id rather than literal text.
     */
    public void setTopText(int id){
        mTvTop.setText(id);
    }

    public void setBottomText(String s) {
        mTvBottom.setText(s);
    }
    public void setBottomText(int id) {
        mTvBottom.setText(id);
    }

    /**
     * Called from the top row click.
     */
    public abstract void onTopButtonClick();

    public abstract void onBottomButtonClick();

    public void dismiss() {
        // Guarded so a call while the popup is hidden does nothing.
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
