/*
 * Shows one header row of a store course list. It inflates its layout into itself and displays the
 * category of the StoreSubject it is given.
 */
package com.syrarel.umooc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.model.StoreSubject;
import com.syrarel.umooc.util.ViewUtil;

public class StoreCourseListHeaderViewItem extends LinearLayout {
	private Context ctx;

	private StoreSubject mStoreSubject;
	private TextView mTitleTextView;

	public StoreCourseListHeaderViewItem(Context context) {
		super(context);
		this.ctx = context;
		initView();
	}

	public StoreCourseListHeaderViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.ctx = context;
		initView();
	}

	private void initView() {
		View view = ViewUtil.inflate(ctx, this,
				R.layout.mainactivity_storelistview_header_item);
		mTitleTextView = (TextView) view.findViewById(R.id.more_card);
	}

	/**
	 * Keeps the subject and shows its category in the title view. The title view is found in
	 * initView, so this works straight after construction.
	 */
	public void setStoreSubject(StoreSubject storeSubject, int position) {
		mStoreSubject = storeSubject;
		mTitleTextView.setText(mStoreSubject.getCategory());
	}

}
