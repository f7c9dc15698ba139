/*
 * Fills a list where each row is one group from a caller-supplied list of GroupUsers. Each row
 * shows the group index, the leader's student ID and name, and a nested GridView of all members.
 * getView inflates the item layout only when no recycled row is given, caches its child views in a
 * ViewHolder stored as the view's tag, and rebinds that holder for each position. A null list
 * reads as zero rows.
 */
package com.syrarel.umooctea.group.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooctea.group.model.GroupUser;
import com.syrarel.umooctea.group.model.GroupUsers;

import java.util.ArrayList;

public class EndGroupAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * This is the same object the constructor received, not a copy, so later changes the caller
     * makes to it are read by the next getCount or getView call.
     */
    private final ArrayList<GroupUsers> gList;

    public EndGroupAdapter(Context mContext, ArrayList<GroupUsers> group) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
        gList = group;
    }

    @Override
    public int getCount() {
        return gList == null ? 0 : gList.size();
    }

    @Override
    public Object getItem(int position) {
        return gList == null ? null : gList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_end_group_item, null);
            holder.groupNum = (TextView) convertView.findViewById(R.id.groupnumber);   //组号
            holder.stuid = (TextView) convertView.findViewById(R.id.stuid);            //学号
            holder.stuname = (TextView) convertView.findViewById(R.id.stuname);        //学生姓名
            holder.gridView = (GridView) convertView.findViewById(R.id.gridview_person); //成员们
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (gList != null) {
            GroupUsers groupUsers = gList.get(position);
            holder.groupNum.setText(groupUsers.getGroupIndex() + " 组");
            ArrayList<GroupUser> groupMember = groupUsers.getGroupMember();
            // Cleared first because the holder may come from a recycled row; a group with no
            // leader would otherwise keep the previous group's ID and name.
            holder.stuid.setText("");
            holder.stuname.setText("");
            // Stops at the first member marked as leader, so with members [A, B(leader),
            // C(leader)] only B's ID and name are shown.
            for (GroupUser gs : groupMember) {
                if(gs.isLeader()){
                    holder.stuid.setText(gs.getStudentID() + "");
                    holder.stuname.setText(gs.getName());
                    break;
                }
            }
            if (holder.gridView != null) {
                // A fresh GridViewAdapter is built on every bind so the grid lists the members of
                // the group now at this position, not those of the row's previous group.
                GridViewAdapter gridViewAdapter = new GridViewAdapter(mContext, groupMember);
                holder.gridView.setAdapter(gridViewAdapter);
            }
            return convertView;
        }
        return convertView;
    }



    class ViewHolder {
        TextView groupNum;
        TextView stuid;             //学号
        TextView stuname;
        GridView gridView;
    }
}
