/*
 * Feeds an expandable recycler list of courses: String group titles with CourseListBean children,
 * plus head entries whose data is a list of courses shown in an embedded grid. Children show a
 * check icon based on the selection given to setNotify, and group rows show an up or down arrow
 * for their expand state. Deletes tapped in the head grid travel from ClassCourseListGridAdapter
 * through this adapter to ClassCourseListRecyclerItemDelete. Groups can be expanded one at a time
 * but not all at once.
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

public class ClassCourseListRecyclerAdapter extends BaseRecyclerViewAdapter <String, CourseListBean, ClassCourseListViewHolder>{

    private ClassCourseListRecyclerItemDelete callback;
    private LayoutInflater mInflater;
    /**
     * One grid adapter is created on the first head bind and reused for every later head bind.
     */
    private ClassCourseListGridAdapter adapter;

    /**
     * Null until setNotify, and child binds read it, so setNotify must run before any child is
     * shown.
     */
    private ArrayList<String> mCurrCourses;

    private Context ctx;

    public void setCallback(ClassCourseListRecyclerItemDelete callback) {
        this.callback = callback;
    }

    public ClassCourseListRecyclerAdapter(Context context, List<RecyclerViewData> allDatas) {
        super(context, allDatas);
        mInflater = LayoutInflater.from(context);
        ctx = context;
    }

    public void setNotify(List<RecyclerViewData> allDatas, ArrayList<String> mCurrCourses) {
        // The selection is stored before the data is swapped, so the new rows are compared against
        // the matching selection.
        this.mCurrCourses = mCurrCourses;
        super.setAllDatas(allDatas);
    }

    @Override
    public void onBindGroupHolder(ClassCourseListViewHolder holder, int groupPos, int positionInContent, String groupInfo) {
        // The expand state is read from the showing entry at positionInContent. A null or
        // non-GroupItem entry gets the collapsed arrow.
        Object entry = getShowingDatas().get(positionInContent);
        boolean group_expanded = false;
        if(null != entry && entry instanceof GroupItem){
            group_expanded = ((GroupItem)entry).isExpand();
        }

        int imageDrawable = group_expanded?R.drawable.detail_up:R.drawable.detail_down;
        holder.groupImg.setImageResource(imageDrawable);
        holder.groupTitle.setText(groupInfo);
    }

    @Override
    public void onBindHeadHolder(ClassCourseListViewHolder holder, int groupPos, int positionInContent, Object headInfo) {
        // Head data that is not a List leaves the grid untouched. A List must hold CourseListBean
        // and be an ArrayList to pass the cast below.
        if(headInfo instanceof List){
            List<CourseListBean> grids = (List<CourseListBean>) headInfo;
            if (adapter == null) {
                adapter =  new ClassCourseListGridAdapter(ctx, new ClassCourseListGridAdapter.MyCourseGridAdapterItemDelete() {
                    @Override
                    public void delete(int position, String id) {
                        if (callback != null) {
                            // Position and ID come straight from the grid cell; with no callback
                            // set, the tap is dropped.
                            callback.delete(position, id);
                        }
                    }
                });
            }
            holder.gridView.setAdapter(adapter);
            adapter.setNotify((ArrayList<CourseListBean>)grids);
        }
    }

    @Override
    public void onBindChildpHolder(ClassCourseListViewHolder holder, int groupPos, int positionInGroup, int positionInContent, CourseListBean content) {
        holder.childTitle.setText(content.getTitle());
        // Uses the same string comparison as ClassCourseListAdapter: ID 15 is checked when the
        // selection contains "15".
        boolean check = mCurrCourses.contains(String.valueOf(content.getId()));
        holder.checkView.setImageResource(check ?  R.drawable.btn_option : R.drawable.btn_option_uncho);
    }


    @Override
    public View getGroupView(ViewGroup parent) {
        return mInflater.inflate(R.layout.class_courselist_group_item, parent, false);
    }

    @Override
    public View getChildView(ViewGroup parent) {
        // Children reuse ClassCourseListAdapter's row layout, so the holder finds
        // class_course_name and check_view in it.
        return mInflater.inflate(R.layout.class_courselist_item, parent, false);
    }

    @Override
    public View getHeadView(ViewGroup parent) {
        return mInflater.inflate(R.layout.class_head_item, parent, false);
    }

    @Override
    public ClassCourseListViewHolder createRealViewHolder(Context ctx, View view, int viewType) {
        return new ClassCourseListViewHolder(ctx, view, viewType);
    }

    @Override
    public boolean canExpand() {
        // Groups expand one at a time; canExpandAll below turns off expanding them all together.
        return true;
    }

    @Override
    public boolean canExpandAll() {
        return false;
    }

    public interface ClassCourseListRecyclerItemDelete {
        void delete(int position, String id);
    }
}
