/*
 * Lists classes in a dropdown under an anchor view and reports the user's pick through abstract
 * callbacks that the owner implements. The constructor captures the host activity's window
 * objects, then init() inflates the layout, builds a focusable PopupWindow and wires up the list,
 * the all-classes row and a blank area. Picking a class or the all row calls onItemClick, updates
 * the list's highlighted class and closes the window. Every close, including a tap outside,
 * reaches onDisMiss through the dismiss listener, and the id -1 stands for all classes throughout.
 */
package com.syrarel.umooc.fragment.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrarel.table.Classes;
import com.syrarel.umooc.R;
import com.syrarel.umooc.classes.view.ClassSelectPopItemView;
import com.syrarel.umooc.classes.view.ClassesListView;

/**
 * 主界面活动切换课程顶部弹出框
 * 
 */

public abstract class ClassAllChoosePopView implements View.OnClickListener {

	private View anchor;
	private PopupWindow mPopupWindow;
	private LayoutInflater mInflater;
	private Context mContext;
	private ClassesListView class_list;
	private View blank_view;
	private TextView class_all_tv;
	private RelativeLayout all_classes;
	private String defaultChoose;
	private int currentClass = -1;

	public ClassAllChoosePopView(Activity context, View anchor) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.anchor = anchor;
		// init() writes dimAmount into params, so these fields must be assigned before it is
		// called.
		windowManager = context.getWindowManager();
		window = context.getWindow();
		params = context.getWindow().getAttributes();
		init();
	}

	WindowManager windowManager;
	Window window;
	WindowManager.LayoutParams params;

	public void init() {
		View view = mInflater.inflate(R.layout.class_all_choose_pop_layout,
				null);
		params.dimAmount = 0.5f;
		class_list = (ClassesListView) view.findViewById(R.id.class_list);
		blank_view = view.findViewById(R.id.blank_view);
		class_all_tv = (TextView) view.findViewById(R.id.class_all_tv);
		all_classes = (RelativeLayout) view.findViewById(R.id.all_classes);
		class_list.setType(ClassesListView.ACTIVITY_TYPE); // 列表类型：全部课程

		WindowManager wm = ((Activity) mContext).getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();

		// The width given here is replaced right away by MATCH_PARENT; the height stays
		// wrap-content until show(int) sets a fixed value.
		mPopupWindow = new PopupWindow(view, width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable together with the focusable and outside-touchable flags lets a tap
		// outside the popup, or the back key, close it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				onDisMiss();
			}
		});

		class_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only ClassSelectPopItemView rows carry a class, and taps on other row types are
				// ignored. The owner's callback runs first, then the list highlights the chosen id
				// and the all label goes back to the normal colour.
				if (view instanceof ClassSelectPopItemView) {
					ClassAllChoosePopView.this.onItemClick(((ClassSelectPopItemView) view).mClasses);
					class_list
							.setCurrentClass(((ClassSelectPopItemView) view).mClasses
									.getClassID());
					class_list.refreshMessage();
					class_all_tv.setTextColor(mContext.getResources().getColor(
							R.color.text_main));
					dismiss();
				}
			}
		});

		all_classes.setOnClickListener(this);
		blank_view.setOnClickListener(this);
	}

	/**
	 * popView Item的点击事件需要实现的内容
	 * 
	 * @param mClasses
	 */
	public abstract void onItemClick(Classes mClasses);

	/**
	 * popView隐藏时的扫尾工作，例如箭头恢复朝向
	 * 
	 */
	public abstract void onDisMiss();

	/**
	 * Opens at the current height. A height set earlier by show(int) is kept here, because nothing
	 * resets it.
	 */
	public void show() {
		class_list.showAll();
		mPopupWindow.showAsDropDown(anchor);
	}

	public void show(int height) {
		mPopupWindow.setHeight(height);
		class_list.showAll();
		mPopupWindow.showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_classes:
			// null tells the owner "all classes"; the list highlight is cleared with -1 and the
			// all label is highlighted instead.
			onItemClick(null);
			class_list.setCurrentClass(-1);
			class_all_tv.setTextColor(mContext.getResources().getColor(
					R.color.main_color));
			dismiss();
			break;

		case R.id.blank_view:
			// The blank area below the list closes the popup without a selection.
			dismiss();
			break;
		}
	}

	/**
	 * Sets the highlight without calling onItemClick, so the owner's labels and filters are left
	 * alone; callers update those themselves, as resetView does.
	 */
	public void setDefaultClass(int currentClass) {
		this.currentClass = currentClass;
		class_list.setCurrentClass(this.currentClass);
		// -1 highlights the "all" label; any other id sets it back to the normal colour.
		if (currentClass == -1) {
			class_all_tv.setTextColor(mContext.getResources().getColor(
					R.color.main_color));
		} else {
			class_all_tv.setTextColor(mContext.getResources().getColor(
					R.color.text_main));
		}
	}

	public void dismiss() {
		// Does nothing while the popup is hidden; when it is showing, closing it fires onDisMiss
		// through the dismiss listener.
		if (mPopupWindow != null) {
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
		}
	}

}
