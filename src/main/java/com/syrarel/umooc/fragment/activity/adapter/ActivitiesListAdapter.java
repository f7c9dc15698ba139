package com.syrarel.umooc.fragment.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syrarel.umooc.fragment.activity.model.ActivityItem;
import com.syrarel.umooc.fragment.activity.widget.ActivitiesListItemView;
import com.syrarel.umooc.fragment.activity.widget.ActivitiesListView;

public class ActivitiesListAdapter extends BaseAdapter {

    private Context context;
    private ActivitiesListView listview;

    public ActivitiesListAdapter(ActivitiesListView list) {
        this.context = list.getContext();
        this.listview = list;
    }

    @Override
    public int getCount() {
        return listview.mAdapterList == null || listview.mAdapterList.size() == 0 ? 0 : listview.mAdapterList.size();
    }

    @Override
    public Object getItem(int i) {
        return listview.mAdapterList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ActivitiesListItemView itemView = null;

        if (view == null) {
            itemView = new ActivitiesListItemView(this.context);
        } else {
            itemView = (ActivitiesListItemView) view;
        }
        ActivityItem data = listview.mAdapterList.get(i);
        itemView.setData(data);
        return itemView;
    }
}
