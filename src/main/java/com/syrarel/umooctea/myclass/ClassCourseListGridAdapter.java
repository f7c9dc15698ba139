/*
 * Shows a grid of course titles, each with a tap area that reports its course for deletion through
 * MyCourseGridAdapterItemDelete. The list comes in through setNotify. Recycled cells keep their
 * binding in the view tag and get a fresh listener on every bind.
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
import com.syrarel.umooc.databinding.ViewClassCourselistGridItemBinding;

import java.util.ArrayList;

public class ClassCourseListGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private MyCourseGridAdapterItemDelete callback;
    private Context mContext;

    /**
     * Null until setNotify, and getCount reports 0 meanwhile, so no cell is bound before then.
     */
    private ArrayList<CourseListBean> mMyStoreCourses;
    private ViewClassCourselistGridItemBinding binding;

    public ClassCourseListGridAdapter(Context context, MyCourseGridAdapterItemDelete callback) {
        this.callback = callback;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setNotify(ArrayList<CourseListBean> myStoreCourses) {
        mMyStoreCourses = myStoreCourses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mMyStoreCourses == null) ? 0 : mMyStoreCourses.size();
    }

    @Override
    public Object getItem(int position) {
        return mMyStoreCourses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            binding =  DataBindingUtil.inflate(mInflater,  R.layout.view_class_courselist_grid_item, parent,false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ViewClassCourselistGridItemBinding) convertView.getTag();
        }
        binding.text.setText(mMyStoreCourses.get(position).getTitle());
        // Only clickSpace reacts to taps, not the whole cell.
        binding.clickSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    // Position and ID are read at tap time from whatever list is current then; an
                    // ID of 7 is passed as "7".
                    callback.delete(position, String.valueOf(mMyStoreCourses.get(position).getId()));
                }
            }
        });
        return convertView;
    }

    public interface MyCourseGridAdapterItemDelete {
        void delete(int position, String courseID);
    }
}
