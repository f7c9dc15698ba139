/*
 * Each row stands for one way of voting: position p allows p + 1 choices, so position 0 is single
 * choice, and getItem returns that same 1-based number. Each row is a horizontal LinearLayout
 * built in code, holding a label and a tick image, and rows are reused through convertView.
 */
package com.syrarel.umooctea.vote.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.util.DipPxUtils;

/**
 * The ways to vote on a vote of count options: single choice, or up to 2 ... count choices. The
 * current way (1-based) is ticked.
 */
public class VoteStyle_Item_Adapter extends BaseAdapter {

    private Context mContext;
    private int mCount;
    private int mVoteStyle;

    public VoteStyle_Item_Adapter(Context context, int count, int voteStyle) {
        mContext = context;
        mCount = count;
        mVoteStyle = voteStyle;
    }

    @Override
    public int getCount() {
        // There is at least one row even when count is 0 or negative, so single choice is always
        // offered; a count of 4 gives rows for 1, 2, 3 and 4 choices.
        return Math.max(mCount, 1);
    }

    @Override
    public Object getItem(int position) {
        return position + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is assumed to be one built below, with the label at child 0 and the tick
        // at child 1; the label is reset on every call.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(mContext);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = DipPxUtils.dip2px(mContext, 14);
            row.setPadding(padding, padding, padding, padding);
            TextView text = new TextView(mContext);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setTextColor(mContext.getResources().getColor(R.color.text_main));
            row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            ImageView tick = new ImageView(mContext);
            tick.setId(R.id.vote_style_choose);
            row.addView(tick);
        }
        ((TextView) row.getChildAt(0)).setText(position == 0 ? "单选" : "多选（最多选" + (position + 1) + "项）");
        ImageView tick = (ImageView) row.getChildAt(1);
        // With mVoteStyle 3 only position 2 is ticked; the other rows have their drawable cleared,
        // because a recycled row may still hold an old tick.
        if (position + 1 == mVoteStyle) {
            tick.setImageResource(R.drawable.cho);
        } else {
            tick.setImageDrawable(null);
        }
        return row;
    }
}
