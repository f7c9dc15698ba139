/*
 * Base list adapter that leaves row building and binding to a MyBaseHolder from the subclass's
 * getHolder. A new row gets a fresh holder whose root view stores that holder as its tag. A
 * recycled row gets its holder back from the tag, and the holder is then given the item for that
 * position.
 */
package com.syrarel.umooc.widget.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter whose rows are MyBaseHolder instances made by getHolder.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    /**
     * Held by reference, so changes made to the list show after notifyDataSetChanged. Null counts
     * as empty.
     */
    private ArrayList<T> mDatas;
    private Context mContext;

    public MyBaseAdapter(ArrayList<T> datas, Context context) {
        mDatas = datas;
        mContext = context;
    }

    public abstract MyBaseHolder<T> getHolder();

    public Context getContext() {
        return mContext;
    }

    /**
     * Shows this list from now on.
     */
    public void notify(ArrayList<T> datas) {
        mDatas = datas;
        // Replaces the list and asks the attached views to redraw with the new contents.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // Has no null check; with a null list getCount is 0, so the list never asks for an item.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        MyBaseHolder<T> holder;
        if (convertView == null) {
            holder = getHolder();
            convertView = holder.getRootView();
        } else {
            // The tag was set by MyBaseHolder.getRootView when the row was first built, so it
            // holds the holder for that row.
            holder = (MyBaseHolder<T>) convertView.getTag();
        }
        holder.setData(getItem(position));
        return convertView;
    }
}
