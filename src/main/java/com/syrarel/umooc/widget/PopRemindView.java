/*
 * Shows a popup inflated from the pop_remind layout just below an anchor view, and asks the host
 * Activity's window to dim behind it. The constructor takes the Activity's window and its
 * attributes, then init builds the popup once. After that, show and dismiss can be called again
 * and again, and setOnDisMissListener hands its listener to the popup.
 */
package com.syrarel.umooc.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.syrarel.umooc.R;

public class PopRemindView {

	private Context mContext;
	private LayoutInflater mInflater;
	private PopupWindow mPopupWindow;
	private View anchor;
	WindowManager windowManager;
	Window window;
	WindowManager.LayoutParams params;

	public PopRemindView(Activity context, View view) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.anchor = view;
		windowManager = context.getWindowManager();
		window = context.getWindow();
		params = context.getWindow().getAttributes();
		init();
	}

	/**
	 * Safe to call right after construction, since init has already created the popup.
	 */
	public void setOnDisMissListener(PopupWindow.OnDismissListener listener) {

		mPopupWindow.setOnDismissListener(listener);
	}

	private void init() {
		View view = this.mInflater.inflate(R.layout.pop_remind, null);
		// A dim amount of 0.5 is written into the host window's own attributes object, and then
		// the dim-behind flag is added.
		params.dimAmount = 0.5f; 
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager wm = ((Activity) mContext).getWindowManager();

		int width = wm.getDefaultDisplay().getWidth();

		wm.getDefaultDisplay().getHeight();
		// The popup starts at screen width, but the next two lines change both sizes to
		// WRAP_CONTENT, so the inflated layout sets the real size.
		mPopupWindow = new PopupWindow(view, width, WindowManager.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// A non-null background, together with focusable and outside-touchable, lets taps outside
		// the popup close it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);

	}

	public void show() {
		int[] location = new int[2];
		anchor.getLocationInWindow(location);
		// showAsDropDown places the popup under the anchor's bottom-left corner.
		mPopupWindow.showAsDropDown(anchor);
	}

	public void dismiss() {
		// The guard makes dismiss do nothing when the popup is not showing.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

}
