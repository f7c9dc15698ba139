/*
 * Shows a single row containing the version description from the given UpdateManager. Each getView
 * call builds a new UpdateItemView, inflates update_item into it and puts the description text in
 * its TextView.
 */
package com.syrarel.umooc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.UpdateManager;

public class UpdateContentAdapter extends BaseAdapter {
	private Context mContext;
	private UpdateManager um;

	public UpdateContentAdapter(Context context, UpdateManager um) {
		this.mContext = context;
		this.um = um;
	}

	@Override
	public int getCount() {
		return 1;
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

		UpdateItemView viewItem = new UpdateItemView(mContext);
		// The description is read again each time the row is built, so it reflects the manager's
		// current value.
		viewItem.setDisplay(um.getVersionDesc());
		return viewItem;
	}

	class UpdateItemView extends LinearLayout {
		private TextView contentView;

		public UpdateItemView(Context context) {
			super(context);
			initView();
		}

		/**
		 * Inflates with the adapter's mContext rather than the constructor's context. The
		 * update_item layout must contain update_content_item_textView1.
		 */
		void initView() {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.update_item, this);
			contentView = (TextView) view
					.findViewById(R.id.update_content_item_textView1);
		}

		void setDisplay(String content) {
			contentView.setText(content);
		}

	}

}
