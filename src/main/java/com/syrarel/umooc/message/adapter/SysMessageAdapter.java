/*
 * Renders system notices as rows with title, content and date, and makes a row tappable only when
 * its notice has a next step. A new row is inflated through data binding and given three TextViews
 * in code. The TextViews are stored as the row's tag, so a recycled row is refilled without
 * lookups. setMessages only replaces the list; the view shows it after the next
 * notifyDataSetChanged.
 */
package com.syrarel.umooc.message.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.umooc.R;
import com.syrarel.umooc.databinding.MessageSysMessageitemBinding;
import com.syrarel.umooc.model.db.SystemNotifyModel;
import com.syrarel.umooc.util.DateUtil;
import com.syrarel.umooc.util.DipPxUtils;
import com.syrarel.umooc.util.ViewUtil;

import java.util.List;

/**
 * Rows of the system notices: title, content and date. Tapping a notice that leads somewhere
 * opens it.
 */
public class SysMessageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * getCount reads its size directly, so it must not be null.
     */
    private List<SystemNotifyModel> mMessages;

    public SysMessageAdapter(Context context, List<SystemNotifyModel> messages) {
        mContext = context;
        mMessages = messages;
    }

    public void setMessages(List<SystemNotifyModel> messages) {
        mMessages = messages;
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView[] texts;
        if (convertView == null) {
            MessageSysMessageitemBinding binding = DataBindingUtil.inflate(ViewUtil.getInflater(mContext),
                    R.layout.message_sys_messageitem, parent, false);
            LinearLayout row = (LinearLayout) binding.getRoot();
            int padding = DipPxUtils.dip2px(mContext, 12);
            row.setPadding(padding, padding, padding, padding);
            // Index 0 is the title, 1 the content, 2 the date; sizes and colours line up by index:
            // 16 sp main, 14 sp secondary, 12 sp tips colour.
            texts = new TextView[3];
            int[] sizes = {16, 14, 12};
            int[] colors = {R.color.text_main, R.color.text_secon, R.color.text_tips};
            for (int i = 0; i < 3; i++) {
                texts[i] = new TextView(mContext);
                texts[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, sizes[i]);
                texts[i].setTextColor(mContext.getResources().getColor(colors[i]));
                row.addView(texts[i]);
            }
            convertView = row;
            // Storing the array as the tag lets the else branch get the same three views back.
            convertView.setTag(texts);
        } else {
            texts = (TextView[]) convertView.getTag();
        }
        final SystemNotifyModel model = mMessages.get(position);
        texts[0].setText(model.title);
        texts[1].setText(model.content);
        // A notice without a date shows an empty line instead of being passed to formDate.
        texts[2].setText(model.notifyDate == null ? "" : DateUtil.formDate(model.notifyDate));
        // The listener is reset on every bind, so a recycled row that held a tappable notice loses
        // its listener when the new notice has no next step.
        convertView.setOnClickListener(model.canNextSetup() ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.nextSetup(mContext);
            }
        } : null);
        // setOnClickListener leaves a view clickable even with a null listener, so clickable is
        // set again here to turn it off for notices that lead nowhere.
        convertView.setClickable(model.canNextSetup());
        return convertView;
    }
}
