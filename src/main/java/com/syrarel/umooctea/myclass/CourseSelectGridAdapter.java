/*
 * Backs a grid of course titles in which tapping an item's click area reports that item's position
 * and course id, as a string, to the delete callback given at construction. The data comes from
 * setNotify, and rows are recycled through the binding stored in each view's tag.
 */
package com.syrarel.umooctea.myclass;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivatro.services.course.dto.CourseListBean;
import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.ViewCourseSelectGridItemBinding;

import java.util.ArrayList;

public class CourseSelectGridAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<CourseListBean> mMyStoreCourses;
    private ViewCourseSelectGridItemBinding binding;
    private Context mContext;
    private MyCourseGridAdapterItemDelete callback;

    public CourseSelectGridAdapter(Context context,MyCourseGridAdapterItemDelete callback) {
        this.callback = callback;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }


    /**
     * Keeps the caller's list by reference and redraws the grid.
     */
    public void setNotify(ArrayList<CourseListBean> mMyStoreCourses) {
        this.mMyStoreCourses = mMyStoreCourses;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        // Shows no items until setNotify supplies a list.
        return mMyStoreCourses == null ? 0 : mMyStoreCourses.size();
    }

    public Object getItem(int position) {
        return mMyStoreCourses.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view reuses the binding stored in its tag, so layout inflation happens only
        // for new views.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(mInflater,R.layout.view_course_select_grid_item, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ViewCourseSelectGridItemBinding) convertView.getTag();
        }
        binding.text.setText(mMyStoreCourses.get(position).getTitle());
        // The listener is rebuilt on every bind so that a recycled cell reports its current
        // position and id. For example, a course with id 7 at position 2 calls delete(2, "7").
        binding.clickSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.delete(position, String.valueOf(mMyStoreCourses.get(position).getId()));
                }
            }
        });
        return convertView;
    }

    public interface MyCourseGridAdapterItemDelete {
        public void delete(int position, String courseID);
    }
}
