/*
 * Binds class rows for a ClassesSelectListView. The row count, the items and the checked state are
 * all read from the owning view's public mClasses and mCurrtClasses fields, so whatever lists the
 * view holds at redraw time are shown. getCount also flags the first class of each year, and
 * getView uses that flag to show a year header. choose_type picks single-selection or
 * multiple-selection icons. A row is checked when its class id, as a string, is in the selection
 * list.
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
import com.syrarel.umooc.classes.view.ClassesSelectListView;

import java.util.ArrayList;

public class ClassSelectListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    private Context context;

    private ClassesSelectListView listview;
    private ArrayList<Classes> mClasses;

    private ArrayList<String> mCurrtClasses = new ArrayList<String>();

    private int choose_type;

    public ClassSelectListAdapter(Context context, ClassesSelectListView listview) {
        super();


        this.context = context;
        this.listview = listview;
        mInflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<Classes> datas, ArrayList<String> select) {
        mClasses = datas;
        mCurrtClasses = select;
        notifyDataSetChanged();
    }

    public void setChoosetype(int type) {
        choose_type = type;
    }

    @Override
    public int getCount() {
        // A null class list yields zero rows.
        if (listview.mClasses == null) {

            return 0;
        }

        // Mark the first class of each year so its year header is shown
        ArrayList<String>  years = new ArrayList<>();
        // Only the first class carrying each year value, in list order, is flagged; years A, A, B
        // flag the first and third items. Flags are only set here, never cleared, so a class once
        // flagged keeps its header.
        for (Classes classes :listview.mClasses) {
            if(!years.contains(classes.getYear())){
                classes.setShowYear(true);
                years.add(classes.getYear());
            }
        }

        return listview.mClasses.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions here are adapter positions; the list view subtracts one for its header when
        // handling clicks.
        return listview.mClasses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row keeps its looked-up child views in its tag, so findViewById runs only
        // when a new row is inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.class_select_item, null);
            holder = new ViewHolder();

            holder.courseName = (TextView) convertView
                    .findViewById(R.id.class_course_name);
            holder.checkView = (ImageView) convertView
                    .findViewById(R.id.check_view);
            holder.year_rela = (LinearLayout) convertView
                    .findViewById(R.id.year_rela);
            holder.year_tv = (TextView) convertView
                    .findViewById(R.id.year_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Classes cla = (Classes) getItem(position);
        // Visibility is set in both branches because a recycled row may still carry the previous
        // item's header state.
        if(cla.isShowYear()){
            holder.year_rela.setVisibility(View.VISIBLE);
        } else {
            holder.year_rela.setVisibility(View.GONE);
        }
        holder.year_tv.setText(cla.getYear());
        holder.courseName.setText(cla.getClassName());
        // Any type other than SINGLE, including the default 0, uses the multiple-selection icons.
        if (choose_type == ClassesSelectListView.SINGLE){
            // Class ids are compared as strings, built by appending an empty string to
            // getClassID().
            if (listview.mCurrtClasses != null
                    && listview.mCurrtClasses.contains(cla.getClassID() + "")) {
                holder.checkView
                        .setImageResource(R.drawable.single_selection_click);
            }else{
                holder.checkView.setImageResource(R.drawable.single_selection_normal);
            }
        } else {
            if (listview.mCurrtClasses != null
                    && listview.mCurrtClasses.contains(cla.getClassID() + "")) {
                holder.checkView
                        .setImageResource(R.drawable.multiple_click);
            }else{
                holder.checkView.setImageResource(R.drawable.multiple_normal);
            }
        }

        return convertView;
    }

    /**
     * Caches the child views of one row layout.
     */
    class ViewHolder {

        TextView courseName;

        ImageView checkView;

        LinearLayout year_rela;
        TextView year_tv;

    }
}
