package com.syrarel.umooctea.myclass;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatro.uilib.expandablerecycler.holder.BaseViewHolder;
import com.syrarel.umooc.R;

/**
 * Holds the views for all three row types of ClassCourseListRecyclerAdapter. Every holder looks up
 * all five views, and IDs missing from its layout stay null, so each bind method uses only its own
 * row type's fields. It also keeps the group arrow in step with expand and collapse, and it names
 * the root view ID of each row type.
 */
public class ClassCourseListViewHolder extends BaseViewHolder {

    public TextView groupTitle;
    public ImageView groupImg;
    public TextView childTitle;
    public ImageView checkView;
    public GridView gridView;

    public ClassCourseListViewHolder(Context ctx, View itemView, int viewType) {
        super(ctx, itemView, viewType);
        // findViewById returns null for IDs the inflated layout lacks, such as gridView in a child
        // row.
        groupTitle = (TextView) itemView.findViewById(R.id.group_title);
        groupImg = (ImageView) itemView.findViewById(R.id.group_img);
        childTitle = (TextView) itemView.findViewById(R.id.class_course_name);
        checkView = (ImageView) itemView.findViewById(R.id.check_view);
        gridView = (GridView) itemView.findViewById(R.id.grid_view);
    }

    @Override
    public void collapseGroup() {
        // Uses the same drawables that onBindGroupHolder picks, so the arrow agrees whether it is
        // set on bind or on toggle.
        groupImg.setImageResource(R.drawable.detail_down);
    }

    @Override
    public void expandGroup() {
        groupImg.setImageResource(R.drawable.detail_up);
    }

    @Override
    public int getGroupViewResId() {
        return R.id.course_select_group;
    }

    @Override
    public int getChildViewResId() {
        return R.id.course_select_child;
    }

    @Override
    public int getHeadViewResId() {
        return R.id.course_select_head;
    }
}
