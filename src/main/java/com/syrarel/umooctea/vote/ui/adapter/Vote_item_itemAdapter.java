/*
 * Shows each option of a VoteDetailBean as one text row, numbered from 1 in list order. The list
 * is kept as given rather than copied.
 */
package com.syrarel.umooctea.vote.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.DipPxUtils;
import com.syrarel.umooctea.vote.model.VoteDetailBean;

import java.util.List;

/**
 * The options of a vote, numbered.
 */
public class Vote_item_itemAdapter extends BaseAdapter {

    private Context mContext;
    private List<VoteDetailBean.OptionsEntity> mOptions;

    public Vote_item_itemAdapter(Context context, List<VoteDetailBean.OptionsEntity> options) {
        mContext = context;
        mOptions = options;
    }

    @Override
    public int getCount() {
        return mOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return mOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; padding, size and color are set only when a new
        // TextView is made.
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(mContext);
            int padding = DipPxUtils.dip2px(mContext, 12);
            text.setPadding(padding, padding, padding, padding);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(mContext.getResources().getColor(R.color.text_main));
        }
        // The number is position + 1, so the third option reads "3. " followed by its value; a
        // null value shows as "null".
        text.setText((position + 1) + ". " + mOptions.get(position).getValue());
        return text;
    }
}
