/*
 * Adapts a list of classes for a picker, one row per class with an optional year header and a
 * check icon. setData supplies both the classes and the IDs already chosen, and setChoosetype
 * decides whether the icon uses the single or multiple style. getCount flags the first class of
 * each year as a header row before getView reads that flag.
 */
package com.syrarel.umooc.classes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.table.Classes;
import com.syrarel.umooc.R;

import java.util.ArrayList;

public class ClassSelectAdapter extends BaseAdapter
{

	private LayoutInflater mInflater;
	private ArrayList<Classes> mClasses;
	/**
	 * Chosen class IDs as strings; rows compare against the class ID turned into a string, so ID
	 * 12 matches only "12".
	 */
	private ArrayList<String> mCurrtClasses = new ArrayList<String>();
	private int choose_type; // 1 单选  其余多选
	
	private Context context;
	public ClassSelectAdapter(Context paramContext)
	{
		context = paramContext;
		mInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<Classes> paramArrayList,ArrayList<String> lastClasses)
	{
		// Keeps references to both lists rather than copies, and a null chosen list leaves every
		// row unchecked.
		mClasses = paramArrayList;
		mCurrtClasses = lastClasses;
		this.notifyDataSetChanged();
	}
	public void setChoosetype(int paramtype)
	{
		this.choose_type = paramtype;
	}
	@Override
	public int getCount()
	{
		if (mClasses == null)
		{
			return 0;
		}
		// Walks in list order, so only the first class of each year gets the header; showYear is
		// only ever set to true here, never back to false.
		ArrayList<String> list = new ArrayList<String>();

		for (Classes classes : mClasses)
		{
			if (!list.contains(classes.getYear()))
			{
				classes.setShowYear(true);
				list.add(classes.getYear());
			}

		}
		return mClasses.size();
	}

	@Override
	public Object getItem(int paramInt)
	{
		return mClasses.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt)
	{
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View convertView, ViewGroup paramViewGroup)
	{
		ViewHolder holder = null;
		
		// Every branch below sets both the header visibility and the icon, so a recycled row never
		// keeps the previous class's header or check state.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.class_select_item, null);
			holder = new ViewHolder();
			holder.courseName = (TextView) convertView
					.findViewById(R.id.class_course_name);
			holder.checkView = (ImageView) convertView
					.findViewById(R.id.check_view);
			
			holder.year_rela = (LinearLayout) convertView.findViewById(R.id.year_rela);
			holder.year_tv = (TextView) convertView.findViewById(R.id.year_tv);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		if (mClasses.get(paramInt).isShowYear()) {
			holder.year_rela.setVisibility(View.VISIBLE);
		}else {
			holder.year_rela.setVisibility(View.GONE);
		}
		holder.year_tv.setText(mClasses.get(paramInt).getYear());
		holder.courseName.setText(mClasses.get(paramInt).getClassName());
		// Example: choose_type 1 and chosen list ["12"] give class 12 the filled single icon and
		// every other class the empty one.
		if (choose_type == 1) {
			if ((mCurrtClasses != null)
					&& mCurrtClasses.contains(mClasses.get(paramInt).getClassID()+""))
			{
				holder.checkView.setImageResource(R.drawable.single_selection_click);
			}
			else
			{
				holder.checkView.setImageResource(R.drawable.single_selection_normal);
			}
		}else {
			if ((mCurrtClasses != null)
					&& mCurrtClasses.contains(mClasses.get(paramInt).getClassID()+""))
			{
				holder.checkView.setImageResource(R.drawable.multiple_click);
			}
			else
			{
				holder.checkView.setImageResource(R.drawable.multiple_normal);
			}
		}
		
		return convertView;
	}
	
	class ViewHolder
	{
		TextView courseName;
		ImageView checkView;
		TextView year_tv;
		LinearLayout year_rela;
	}
}
