/*
 * A ListView adapter over AllApplyBean rows that shows each class's name and application count.
 * setRefre swaps in a new list and redraws. Rows are recycled through a ViewHolder stored as each
 * row view's tag.
 */
package com.syrarel.umooctea.myclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrarel.umooc.R;

import java.util.ArrayList;
import java.util.List;

public class ClassAllApAdapter extends BaseAdapter {

	private Context mContext;
	private List<AllApplyBean> mAllApplyList=new ArrayList<AllApplyBean>();
	private LayoutInflater mInflater;
	
	public ClassAllApAdapter(Context mContext) {
		this.mContext=mContext;
		mInflater=LayoutInflater.from(mContext);
	}

	/**
	 * Keeps the caller's list reference rather than a copy. If the owner changes that list, it
	 * must call this again so the view is redrawn.
	 */
	public void setRefre(List<AllApplyBean> allApplyList){
		this.mAllApplyList=allApplyList;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mAllApplyList.size()==0?0:mAllApplyList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for an empty list. For a non-empty list, a position out of range throws
		// from List.get.
		return mAllApplyList.size()==0?null:mAllApplyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh = null;
		// A holder is made only for a newly inflated row. A recycled row gets its holder back from
		// the tag, which skips the findViewById lookups.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.activity_classallaplist_item, null);
			vh.className = (TextView) convertView
					.findViewById(R.id.classname_text);
			vh.applyCount = (TextView) convertView
					.findViewById(R.id.applycount_text);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		AllApplyBean allApplyBean=mAllApplyList.get(position);
		vh.className.setText(allApplyBean.getClassName());
		// Concatenation turns the count into a String, so setText shows it as text.
		vh.applyCount.setText(allApplyBean.getApplyCount()+"");
		return convertView;
	}
	class ViewHolder {
		TextView className;
		TextView applyCount;
	}

}
