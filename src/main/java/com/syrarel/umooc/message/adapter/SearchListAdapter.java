/*
 * Lists contacts matching a search, in the same rows as the contact list. The constructor copies
 * the given users into searchList, which stays the data source. getView reuses
 * ContactListAdapter.newRow and fills its avatar and name children by index.
 */
package com.syrarel.umooc.message.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.umooc.activity.BaseActivity;
import com.syrarel.umooc.contact.model.ContactUser;
import com.syrarel.umooc.message.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts whose names match the search text.
 */
public class SearchListAdapter extends BaseAdapter {

    /**
     * Public and mutable; edits to it show after the next notifyDataSetChanged.
     */
    public List<ContactUser> searchList = new ArrayList<>();
    private BaseActivity mActivity;

    public SearchListAdapter(BaseActivity activity, List<ContactUser> list) {
        mActivity = activity;
        // A null list leaves the adapter empty; copying means later changes to the caller's list
        // do not reach this adapter.
        if (list != null) {
            searchList.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return searchList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ContactListAdapter.newRow(mActivity);
        }
        ContactUser user = searchList.get(position);
        LinearLayout row = (LinearLayout) convertView;
        UserUtils.setAvatar(mActivity, user, (ImageView) row.getChildAt(0));
        ((TextView) row.getChildAt(1)).setText(user.getName());
        return convertView;
    }
}
