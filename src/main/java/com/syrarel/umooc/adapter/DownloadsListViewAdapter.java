/*
 * Feeds a ListView with downloaded courses, one DownloadedCourseListViewItem per course. setNotify
 * swaps in the list and refreshes the view. Taps on any row are passed to the callback with the
 * row position.
 */
package com.syrarel.umooc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrarel.umooc.courseparse.StoreCourse;
import com.syrarel.umooc.view.DownloadedCourseListViewItem;

import java.util.ArrayList;

/**
 * @description 下载课程列表数据适配器
 */

public class DownloadsListViewAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<StoreCourse> mDownloadedCourses;
    /**
     * Called without a null check on each row tap, so the constructor must be given a non-null
     * callback.
     */
    private onDownLoadCleanCallBack callBack;

    public DownloadsListViewAdapter(Context context, onDownLoadCleanCallBack callBack) {
        super();
        mContext = context;
        this.callBack = callBack;
    }

    public void setNotify(ArrayList<StoreCourse> courses) {
        mDownloadedCourses = courses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Reports 0 until setNotify is called, so the list view never asks getItem or getView for
        // rows before data exists.
        return mDownloadedCourses == null ? 0 : mDownloadedCourses.size();
    }

    @Override
    public Object getItem(int position) {
        return mDownloadedCourses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final StoreCourse course = mDownloadedCourses.get(position);

        DownloadedCourseListViewItem mCompleteItem;
        if (convertView == null) {
            mCompleteItem = new DownloadedCourseListViewItem(mContext);
        } else {
            // Recycled rows are reused as they are; the cast assumes every row view came from this
            // adapter.
            mCompleteItem = (DownloadedCourseListViewItem) convertView;
        }

        mCompleteItem.setStoreCourse(course);
        // The listener is set again on each bind, so a reused row reports its current position.
        mCompleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onAdapterItemClick(v, position);
            }
        });

        return mCompleteItem;
    }

    /**
     * 点击回调接口
     */
    public interface onDownLoadCleanCallBack {
        void onAdapterItemClick(View view, int postion);
    }
}
