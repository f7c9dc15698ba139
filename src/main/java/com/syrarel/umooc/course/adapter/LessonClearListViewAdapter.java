/*
 * List adapter that shows each CoursePageDownloadModel in a LessonClearRecourseItemView, reusing
 * recycled rows; notify replaces the list and redraws.
 */
package com.syrarel.umooc.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivatro.services.resource.CoursePageDownloadModel;
import com.syrarel.umooc.course.views.LessonClearRecourseItemView;

import java.util.ArrayList;

/**
 * The offline resources of one page.
 */
public class LessonClearListViewAdapter extends BaseAdapter {

    /**
     * Held by reference and must not be null, since getCount calls size on it.
     */
    private ArrayList<CoursePageDownloadModel> mModels;
    private Context mContext;

    public LessonClearListViewAdapter(ArrayList<CoursePageDownloadModel> models, Context context) {
        mModels = models;
        mContext = context;
    }

    /**
     * Replaces the whole list, then asks the list view to redraw.
     */
    public void notify(ArrayList<CoursePageDownloadModel> models) {
        mModels = models;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mModels.size();
    }

    @Override
    public Object getItem(int position) {
        return mModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LessonClearRecourseItemView item = convertView == null
                ? new LessonClearRecourseItemView(mContext) : (LessonClearRecourseItemView) convertView;
        // A recycled row is refilled with the model at this position.
        item.setData(mModels.get(position));
        return item;
    }
}
