/*
 * Shows courses as a checkable list. Each row displays a course title and a checked or unchecked
 * icon, depending on whether the course ID, as a string, is in the current selection list. Taps
 * are passed on only as positions to MyCourseAdapterItemClick; the selection itself changes
 * elsewhere and comes back in through setNotify.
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
import com.syrarel.umooc.databinding.ClassCourselistItemBinding;

import java.util.ArrayList;

public class ClassCourseListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private MyCourseAdapterItemClick callback;

    /**
     * Starts empty so getView can test membership even before setNotify. A null passed to
     * setNotify would fail on the first bind.
     */
    private ArrayList<String> mCurrCourses = new ArrayList<>();
    private ArrayList<CourseListBean> mMyStoreCourses;
    /**
     * Holds only the binding of the row being bound; each row's own binding lives in its view's
     * tag.
     */
    private ClassCourselistItemBinding binding;

    public ClassCourseListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }


    public void setCallback(MyCourseAdapterItemClick callback) {
        this.callback = callback;
    }

    public void setNotify(ArrayList<CourseListBean> myStoreCourses, ArrayList<String> currCourses) {
        mMyStoreCourses = myStoreCourses;
        mCurrCourses = currCourses;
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
            binding =  DataBindingUtil.inflate(mInflater,  R.layout.class_courselist_item, parent,false);
            convertView = binding.getRoot();
            // Storing the binding in the tag lets recycled rows skip the view lookup.
            convertView.setTag(binding);
        } else {
            binding = (ClassCourselistItemBinding) convertView.getTag();
        }
        // The listener is set again on each bind so a recycled row reports its new position.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    callback.onItemClick(position);
                }
            }
        });
        binding.classCourseName.setText(mMyStoreCourses.get(position).getTitle());
        // IDs are compared as strings, so a course with ID 42 is checked when the selection
        // contains "42".
        boolean check = mCurrCourses.contains(String.valueOf(mMyStoreCourses.get(position).getId()));
        binding.checkView.setImageResource(check ?  R.drawable.btn_option : R.drawable.btn_option_uncho);
        return convertView;
    }

    public interface MyCourseAdapterItemClick {
        void onItemClick(int position);
    }
}
