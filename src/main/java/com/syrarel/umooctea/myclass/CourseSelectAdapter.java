/*
 * Backs a list of courses in which each row shows a title and a checked or unchecked mark. A row
 * is marked when the course's id, as a string, is in the selected-ID list supplied through
 * setNotify. A tap on a row reports only its position to the callback, so the caller decides what
 * selection means and pushes new lists through setNotify.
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
import com.syrarel.umooc.databinding.CourseSelectListItemBinding;

import java.util.ArrayList;

public class CourseSelectAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<CourseListBean> mMyStoreCourses;
    /**
     * Holds only the binding of the row bound most recently; each row keeps its own binding in its
     * view tag.
     */
    private CourseSelectListItemBinding binding;
    private Context mContext;
    private MyCourseAdapterItemClick callback;
    private ArrayList<String> mCurrCourses;

    public CourseSelectAdapter(Context context) {
        // Starts as an empty list so that the contains check in getView works even when no
        // selection has been supplied yet.
        mCurrCourses = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public void setCallback(MyCourseAdapterItemClick callback) {
        this.callback = callback;
    }

    /**
     * Keeps both lists by reference and redraws the rows, so the caller's lists are the source of
     * truth for titles and check marks.
     */
    public void setNotify(ArrayList<CourseListBean> mMyStoreCourses, ArrayList<String> mCurrCourses) {
        this.mMyStoreCourses = mMyStoreCourses;
        this.mCurrCourses = mCurrCourses;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        // Zero rows until setNotify supplies a list, so getView never reads a null course list.
        return mMyStoreCourses == null ? 0 : mMyStoreCourses.size();
    }

    public Object getItem(int position) {
        return mMyStoreCourses.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view; a recycled view gets its
        // binding back from the tag set here.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(mInflater, R.layout.course_select_list_item, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (CourseSelectListItemBinding) convertView.getTag();
        }

        // The listener is set again on every bind, because a recycled row would otherwise report
        // the position it had before.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemClick(position);
                }
            }
        });
        binding.classCourseName.setText(mMyStoreCourses.get(position).getTitle());
        // Ids are compared as strings: a course with id 42 is marked only if "42" is in the
        // selected list.
        boolean isSelect = mCurrCourses.contains(String.valueOf(mMyStoreCourses.get(position).getId()));
        binding.checkView.setImageResource(isSelect ? R.drawable.btn_option : R.drawable.btn_option_uncho);
        return convertView;
    }

    public interface MyCourseAdapterItemClick {
        public void onItemClick(int position);
    }
}
