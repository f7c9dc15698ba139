/*
 * Holds the views of all three row types of CourseSelectRecyclerAdapter in one class. Every view
 * is looked up for each row, and a lookup gives null when that row's layout lacks the id, so only
 * the fields that belong to the row type can be used. The expand and collapse hooks swap the group
 * arrow, and the resource-id getters give the base class the id for each row type.
 */
package com.syrarel.umooctea.myclass;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatro.uilib.expandablerecycler.holder.BaseViewHolder;
import com.syrarel.umooc.R;

public class CourseSelectViewHolder extends BaseViewHolder {
    public TextView groupTitle;
    public TextView childTitle;
    public ImageView groupImg;
    public ImageView checkView;
    public GridView gridView;
    public CourseSelectViewHolder(Context context, View view, int viewType) {
        super(context,view,viewType);
        // group_title and group_img belong to group rows, class_course_name and check_view to
        // child rows, and grid_view to head rows.
        groupTitle = (TextView) view.findViewById(R.id.group_title);
        groupImg = (ImageView) view.findViewById(R.id.group_img);
        childTitle = (TextView)view.findViewById(R.id.class_course_name);
        checkView = (ImageView) view.findViewById(R.id.check_view);
        gridView = (GridView) view.findViewById(R.id.grid_view);
    }

    @Override
    public void collapseGroup() {
        // Uses the same drawables as onBindGroupHolder, so the arrow looks the same whether it is
        // set by a toggle or by a rebind.
        groupImg.setImageResource(R.drawable.detail_down);
    }

    @Override
    public void expandGroup() {
        groupImg.setImageResource(R.drawable.detail_up);
    }

    @Override
    public int getChildViewResId() {
        return R.id.course_select_child;
    }

    @Override
    public int getGroupViewResId() {
        return R.id.course_select_group;
    }

    @Override
    public int getHeadViewResId() {
        return R.id.course_select_head;
    }
}
