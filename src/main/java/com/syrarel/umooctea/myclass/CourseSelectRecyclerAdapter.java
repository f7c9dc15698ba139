/*
 * Adapts the expandable recycler base class for course selection with three row types. Group rows
 * show a title and an up or down arrow that follows the group's expanded state. Child rows show a
 * course with a check mark when its id string is in mCurrCourses. Head rows host a grid of the
 * courses held in the head data. Taps in that grid go through one shared grid adapter to the
 * callback set by setCallback. mCurrCourses is assigned only in setNotify, so setNotify is
 * expected to run before any child row is bound.
 */
package com.syrarel.umooctea.myclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivatro.services.course.dto.CourseListBean;
import com.mivatro.uilib.expandablerecycler.adapter.BaseRecyclerViewAdapter;
import com.mivatro.uilib.expandablerecycler.bean.GroupItem;
import com.mivatro.uilib.expandablerecycler.bean.RecyclerViewData;
import com.syrarel.umooc.R;

import java.util.ArrayList;
import java.util.List;

public class CourseSelectRecyclerAdapter extends BaseRecyclerViewAdapter<String, CourseListBean, CourseSelectViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<String> mCurrCourses;
    private CourseSelectRecyclerItemDelete callback;
    private Context ctx;
    public void setCallback(CourseSelectRecyclerItemDelete callback) {
        this.callback = callback;
    }

    public CourseSelectRecyclerAdapter(Context context, List<RecyclerViewData> allDatas) {
        super(context, allDatas);
        mInflater = LayoutInflater.from(context);
        this.ctx = context;
    }

    public void setNotify(List<RecyclerViewData> allDatas, ArrayList<String> mCurrCourses) {
        // The selection is stored before the data goes to the base class, so any binding that
        // setAllDatas triggers already sees the new IDs.
        this.mCurrCourses = mCurrCourses;
        super.setAllDatas(allDatas);
    }

    @Override
    public void onBindGroupHolder(CourseSelectViewHolder vh, int groupPosition, int position, String group) {
        // Reads the entry at the flat position among the rows currently shown to get its expanded
        // flag; an entry that is not a GroupItem shows the collapsed arrow.
        Object entry = getShowingDatas().get(position);
        boolean isExpand = false;
        if (entry != null && entry instanceof GroupItem) {
            GroupItem gi = (GroupItem) entry;
            isExpand = gi.isExpand();
        }
        vh.groupImg.setImageResource(isExpand?R.drawable.detail_up:R.drawable.detail_down);
        vh.groupTitle.setText(group);
    }

    /**
     * One grid adapter is created on first use and shared by every head row. Its delete handler
     * reads callback when it is clicked, so a callback set later still receives the event.
     */
    private CourseSelectGridAdapter adapter;
    @Override
    public void onBindHeadHolder(CourseSelectViewHolder vh, int groupPosition, int position, Object head) {
        // Head data that is not a List is skipped; a List is cast to ArrayList<CourseListBean>
        // before it goes to the grid.
        if(head instanceof List) {
            List data = (List) head;
            if (adapter == null) {
                adapter = new CourseSelectGridAdapter(ctx, new CourseSelectGridAdapter.MyCourseGridAdapterItemDelete() {
                    public void delete(int position, String courseID) {
                        if (callback != null) {
                            callback.delete(position,courseID);
                        }
                    }
                });
            }
            vh.gridView.setAdapter(adapter);
            adapter.setNotify((ArrayList<CourseListBean>) data);
        }
    }

    @Override
    public void onBindChildpHolder(CourseSelectViewHolder vh, int groupPosition, int childPosition, int position, CourseListBean childData) {
        vh.childTitle.setText(childData.getTitle());
        // Same string comparison as the list adapter: course id 42 is checked only if "42" is in
        // mCurrCourses.
        boolean isSelect = mCurrCourses.contains(String.valueOf(childData.getId()));
        vh.checkView.setImageResource(isSelect ? R.drawable.btn_option : R.drawable.btn_option_uncho);
    }

    @Override
    public View getGroupView(ViewGroup parent) {
        return mInflater.inflate(R.layout.course_select_group_item, parent, false);
    }

    @Override
    public View getChildView(ViewGroup parent) {
        return mInflater.inflate(R.layout.course_select_list_item, parent, false);
    }
    @Override
    public View getHeadView(ViewGroup parent) {
        return mInflater.inflate(R.layout.course_select_head_item, parent, false);
    }

    @Override
    public CourseSelectViewHolder createRealViewHolder(Context mContext, View view, int viewType) {
        return new CourseSelectViewHolder(mContext, view, viewType);
    }

    @Override
    public boolean canExpand() {
        return true;
    }

    @Override
    public boolean canExpandAll() {
        return false;
    }

    public interface CourseSelectRecyclerItemDelete {
        public void delete(int position, String courseID);
    }

}
