/*
 * Lists grouping records, one GroupModel per row, showing each record's name, creation time,
 * grouping method and group count. The adapter starts with no data, and getCount returns zero
 * until setNotify supplies a list. setNotify swaps in that list and triggers a redraw. getView
 * reuses recycled rows through a ViewHolder kept as the view's tag.
 */
package com.syrarel.umooctea.group.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.DateUtil;
import com.syrarel.umooctea.group.model.GroupModel;

import java.util.List;

public class ShakeGroupAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<GroupModel> arrList;

    public ShakeGroupAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the whole list reference rather than merging into the old one, then notifies the
     * attached view so it queries getCount and getView again.
     */
    public void setNotify(List<GroupModel> groupModels) {
        this.arrList = groupModels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arrList == null ? 0 : arrList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrList == null ? null : arrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_shake_group_item, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(com.mivatro.uilib.R.id.title);         //分组
            holder.time = (TextView) convertView.findViewById(R.id.grouptime);      //时间
            holder.category = (TextView) convertView.findViewById(R.id.category_text); //方式
            holder.groupcun = (TextView) convertView.findViewById(R.id.groupcun);   //组数
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GroupModel groupModel = arrList.get(position);

        holder.title.setText(groupModel.getGroupName());

        // The creation time is shown as year/month/day followed by 24-hour hours and minutes.
        String timePattern = "yyyy/MM/dd HH:mm";

        String timeSt = DateUtil.getTimeSt(timePattern, groupModel.getCreateDate());
        holder.time.setText(timeSt);
        if (groupModel.getGroupType() == 1) { //1 按班级人数分组，其余按实到人数分组
            holder.category.setText("按班级人数分组");
        } else {
            holder.category.setText("按实到人数分组");
        }
        // Appending an empty string hands the count to setText as text, so the number itself is
        // displayed.
        holder.groupcun.setText(groupModel.getGroupCount() + "");
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView category;
        TextView time;
        TextView groupcun;
    }
}
