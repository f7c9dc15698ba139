/*
 * Backs a grid of users, each shown by a UserView; StuListAdapter reuses it unchanged for
 * students. setDataAndNotify swaps the list and redraws. getView reuses a recycled UserView or
 * makes a new one, then hands it the user.
 */
package com.syrarel.umooc.message.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivatro.services.core.UserInfo;
import com.syrarel.umooc.message.view.UserView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a class's teachers: avatar and name of each.
 */
public class TeaListAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<UserInfo> mUsers = new ArrayList<>();

    public TeaListAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setDataAndNotify(List<UserInfo> users) {
        // Null becomes an empty list, so getCount never reads a null list.
        mUsers = users == null ? new ArrayList<UserInfo>() : users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every cell this adapter creates is a UserView, so the cast on a recycled view holds.
        UserView view = convertView == null ? new UserView(mActivity) : (UserView) convertView;
        view.setUser(mUsers.get(position));
        return view;
    }
}
