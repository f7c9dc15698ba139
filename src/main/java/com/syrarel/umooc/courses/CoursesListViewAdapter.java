/*
 * List adapter for StoreCourse items. It relies on MyBaseAdapter for list handling and supplies a
 * new CoursesListViewHolder, built with the adapter's context, for each row.
 */
package com.syrarel.umooc.courses;

import android.content.Context;

import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.widget.listview.MyBaseAdapter;
import com.syrarel.umooc.widget.listview.MyBaseHolder;

import java.util.ArrayList;

public class CoursesListViewAdapter extends MyBaseAdapter<StoreCourse> {
	public CoursesListViewAdapter(ArrayList<StoreCourse> datas, Context context) {
		super(datas, context);
	}

	@Override
	public MyBaseHolder<StoreCourse> getHolder() {
		return new CoursesListViewHolder(getContext());
	}
}
