/*
 * Feeds a list or grid with the names of the users it is given. The count is the list's size, each
 * position's item is the user at that position, and each row's view is a TextView showing that
 * user's name.
 */
package com.syrarel.umooctea.vote.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooctea.vote.model.Vote_Item_nameBean;

import java.util.List;

/**
 * The students who chose one option, by name.
 */
public class Vote_options_detailAdapter extends BaseAdapter {

    private Context mContext;
    private List<Vote_Item_nameBean.UsersEntity> mUsers;

    public Vote_options_detailAdapter(Context context, List<Vote_Item_nameBean.UsersEntity> users) {
        mContext = context;
        mUsers = users;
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
        // A recycled row is reused as it is. Otherwise the row layout is inflated against the
        // parent without being attached, because the caller adds the returned view itself. Either
        // way the layout's root must be a TextView, or the cast fails.
        TextView text = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.testgridview_item, parent, false));
        text.setText(mUsers.get(position).getName());
        return text;
    }
}
