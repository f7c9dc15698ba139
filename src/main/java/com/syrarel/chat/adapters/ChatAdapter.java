/*
 * getView builds each new row in code. It inflates mResource, adds a small centred system text and
 * two full-width panels, one with a left bubble and one with a right bubble, and keeps them in a
 * ViewHolder stored as the row's tag. The row's Message then fills the holder through showMessage.
 * Because rows are reused, showMessage receives views still holding the previous message's content
 * and visibility.
 */
package com.syrarel.chat.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrarel.chat.model.message.Message;
import com.syrarel.umooc.R;
import com.syrarel.umooc.util.DipPxUtils;

import java.util.List;

/**
 * Rows of a chat: the time line, then the message bubble on the left (others) or right (own).
 * Each message fills its bubble itself.
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    public static class ViewHolder {
        public TextView systemMessage;
        public View leftPanel;
        public View rightPanel;
        public ViewGroup leftMessage;
        public ViewGroup rightMessage;
    }

    private int mResource;

    /**
     * The resource's root must be a LinearLayout because of the cast in getView.
     */
    public ChatAdapter(Context context, int resource, List<Message> objects) {
        super(context, resource, objects);
        mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with false takes its layout params without attaching the row; the
            // ListView attaches it.
            LinearLayout row = (LinearLayout) LayoutInflater.from(getContext()).inflate(mResource, parent, false);
            int padding = DipPxUtils.dip2px(getContext(), 8);
            row.setPadding(padding, padding, padding, padding);
            holder = new ViewHolder();
            holder.systemMessage = new TextView(getContext());
            holder.systemMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.systemMessage.setTextColor(getContext().getResources().getColor(R.color.text_tips));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            row.addView(holder.systemMessage, lp);
            // Each row has both bubbles; which one shows is left to the message's showMessage.
            holder.leftMessage = bubble(R.drawable.activity_mymessage_left_bg);
            holder.leftPanel = panel(row, holder.leftMessage, Gravity.LEFT);
            holder.rightMessage = bubble(R.drawable.activity_mymessage_right_bg);
            holder.rightPanel = panel(row, holder.rightMessage, Gravity.RIGHT);
            convertView = row;
            convertView.setTag(holder);
        } else {
            // A reused row already holds its views, so only the message content changes.
            holder = (ViewHolder) convertView.getTag();
        }
        getItem(position).showMessage(holder, getContext());
        return convertView;
    }

    /**
     * A FrameLayout with 10 dp padding inside the given bubble background; the message adds its
     * own views into it.
     */
    private ViewGroup bubble(int background) {
        FrameLayout bubble = new FrameLayout(getContext());
        bubble.setBackgroundResource(background);
        int padding = DipPxUtils.dip2px(getContext(), 10);
        bubble.setPadding(padding, padding, padding, padding);
        return bubble;
    }

    /**
     * The panel spans the row, so the bubble's left or right gravity decides which side it sits
     * on.
     */
    private View panel(LinearLayout row, ViewGroup bubble, int gravity) {
        FrameLayout panel = new FrameLayout(getContext());
        panel.addView(bubble, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        row.addView(panel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return panel;
    }
}
