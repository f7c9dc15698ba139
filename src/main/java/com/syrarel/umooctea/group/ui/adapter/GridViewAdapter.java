/*
 * Adapter that fills a grid with the names of one group's members, showing one TextView per
 * member.
 */
package com.syrarel.umooctea.group.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooctea.group.model.GroupUser;

import java.util.List;

/**
 * The members of one group, by name; the leader is marked.
 */
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<GroupUser> mMembers;

    public GridViewAdapter(Context context, List<GroupUser> members) {
        mContext = context;
        mMembers = members;
    }

    @Override
    public int getCount() {
        // A null member list shows an empty grid.
        return mMembers == null ? 0 : mMembers.size();
    }

    @Override
    public Object getItem(int position) {
        return mMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so the testgridview_item layout's root must be a
        // TextView for the cast to hold.
        TextView text = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.testgridview_item, parent, false));
        GroupUser member = mMembers.get(position);
        // The leader's name gets a fixed marker added after it; every other member shows the bare
        // name.
        text.setText(member.isLeader() ? member.getName() + "(组长)" : member.getName());
        return text;
    }
}
