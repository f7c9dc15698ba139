/*
 * Adapter for a one-row list. getCount returns the count field, which is never changed from 1.
 * getView always builds a new bottom-styled row with the setting-strip background. The constructor
 * keeps only the context. The public string constants are declared here for use elsewhere and are
 * not read in this class.
 */
package com.syrarel.umooc.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.model.Feature;
import com.syrarel.umooc.view.CoverImageView;

import java.util.List;

public class FeatureListViewAdapter extends BaseAdapter {

	private List<Feature> mFeatures;

	private Context context;

	public static final String STR_JJJB = "-1";
	public static final String STR_SQJB = "0";
	public static final String STR_JOINED_CLASS = "1";
	public static final String STR_SQTB = "-2";
	public static final String STR_JJTB = "-3";

	private static final int TOP = 0;
	private static final int MIDDLE = 1;
	private static final int BOTTOM = 2;

	/**
	 * Fixed at 1. Nothing in this class changes it, so the list always has one row.
	 */
	private int count = 1;

	public FeatureListViewAdapter(List<Feature> appListItem, Context arg_context) {
		this.context = arg_context;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The flag passed here chooses the layout in initView. BOTTOM selects the bottom strip
		// layout.
		MoreListViewItem itemView = new MoreListViewItem(context, BOTTOM);

		itemView.setBackgroundResource(R.drawable.common_strip_setting_bg);

		return itemView;
	}

	private class MoreListViewItem extends LinearLayout {
		private Context mContext;
		private int flag;

		private TextView mTitleTextView;
		private CoverImageView mIconImageView;

		public MoreListViewItem(Context context, int flag) {
			super(context);
			this.flag = flag;
			initView(context);
		}

		public MoreListViewItem(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView(context);
		}

		private void initView(Context context) {
			mContext = context;
			View view = null;

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Only TOP and BOTTOM inflate a layout. Any other flag, MIDDLE included, leaves view
			// null, and the findViewById calls below would throw NullPointerException.
			if (flag == TOP) {
				view = inflater.inflate(
						R.layout.mainactivity_morelistview_item_top, this);
			} else if (flag == BOTTOM) {
				view = inflater.inflate(
						R.layout.mainactivity_morelistview_item_bottom, this);
			}

			// Both inflated layouts must contain these two ids, and the icon view must be a
			// CoverImageView or the cast fails.
			mIconImageView = (CoverImageView) view
					.findViewById(R.id.listview_setting_hotline);

			mTitleTextView = (TextView) view.findViewById(R.id.more_card);

		}

		/**
		 * Sets the icon and title from resource ids.
		 */
		public void setDisplay(int icon, int title, int description) {
			this.mIconImageView.setImageResource(icon);
			this.mTitleTextView.setText(title);
		}
	}
}
