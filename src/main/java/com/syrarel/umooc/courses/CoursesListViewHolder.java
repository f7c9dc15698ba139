/*
 * Row holder that creates a CoursesListItemView in initView and rebinds it to a course in
 * refreshView. initView must run before refreshView, because itemView stays null until then.
 */
package com.syrarel.umooc.courses;

import android.content.Context;
import android.view.View;

import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.widget.listview.MyBaseHolder;

public class CoursesListViewHolder extends MyBaseHolder<StoreCourse> {
	private CoursesListItemView itemView;

	public CoursesListViewHolder(Context context) {
		super(context);
	}

	@Override
	public View initView(Context mContext) {
		itemView = new CoursesListItemView(mContext);
		return itemView;
	}

	@Override
	public void refreshView(StoreCourse mStoreCourse) {
		itemView.setStoreCourse(mStoreCourse);
	}
}
