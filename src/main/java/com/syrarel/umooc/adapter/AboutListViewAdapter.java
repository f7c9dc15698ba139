/*
 * Supplies a fixed five-row list. Each getView call builds a new row instead of reusing
 * convertView. The row's constructor takes the position and uses it to choose which layout to
 * inflate into itself. getView then uses the same position to set the row's title from a string
 * resource.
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

public class AboutListViewAdapter extends BaseAdapter {
	private Context context;

	public AboutListViewAdapter(Context arg_context) {
		this.context = arg_context;
	}

	@Override
	public int getCount() {
		// Five rows, so getView receives positions 0 through 4.
		return 5;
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
		// The position must be known before initView runs, because it decides which layout is
		// inflated.
		AboutGenericListViewItem viewItem = new AboutGenericListViewItem(
				context, position);
		if (position == 0) {
			// The second setTitle call replaces the first, so the row ends up showing the
			// feature_null text.
			viewItem.setTitle(R.string.feature_desc);
			viewItem.setTitle(R.string.feature_null);
		} else if (position == 1) {
			viewItem.setTitle(R.string.feature_use_desc);
			viewItem.setTitle(R.string.feature_null);
		} else if (position == 2) {
			viewItem.setTitle(R.string.update_notify);
		}else if (position == 3) {
			viewItem.setTitle(R.string.feedback_activity_title);
		}else if (position == 4) {
			viewItem.setTitle(R.string.main_menu_option_upgrade_check);
		}else if (position == 5) {
			viewItem.setTitle(R.string.main_menu_option_upgrade_check);
		}
		return viewItem;
	}

	class AboutGenericListViewItem extends LinearLayout {
		private Context mContext;
		private int position;
		private TextView mTitleTextView;

		public AboutGenericListViewItem(Context context, int arg_position) {
			super(context);
			this.position = arg_position;
			initView(context);
		}

		/**
		 * This constructor leaves position at 0, so it inflates the same layout as row 0.
		 */
		public AboutGenericListViewItem(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView(context);
		}

		private void initView(Context context) {
			mContext = context;

			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = null;

			// Positions 0 to 2 share the "null" layout, 3 uses the top layout and 4 the bottom
			// one. Any position outside 0 to 5 leaves view null, and the lookup below would then
			// throw.
			if (position == 0) {
				view = inflater.inflate(R.layout.about_listview_item_null, this);
			} else if (position == 1) {
				view = inflater.inflate(R.layout.about_listview_item_null, this);
			}else if (position == 2) {
				view = inflater.inflate(R.layout.about_listview_item_null, this);
			}else if (position == 3) {
				view = inflater.inflate(R.layout.about_listview_item_top, this);
			}else if (position == 4) {
				view = inflater.inflate(R.layout.about_listview_item_bottom_1, this);
			}else if (position == 5) {
				view = inflater.inflate(R.layout.about_listview_item_bottom_1, this);
			}

			// Every layout used above must contain the more_card TextView, because setTitle writes
			// to it.
			mTitleTextView = (TextView) view.findViewById(R.id.more_card);
		}

		public void setTitle(int string) {
			mTitleTextView.setText(string);
		}

	}
}
