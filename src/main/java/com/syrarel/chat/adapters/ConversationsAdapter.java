/*
 * Binds a list of conversations to list rows, recycling row views through a holder stored in each
 * row's tag. For each row it sets the name, an avatar chosen by conversation type, an unread
 * badge, the last message summary and its formatted time. Callers swap the data with notify, which
 * replaces the list and redraws; a null list shows no rows.
 */
package com.syrarel.chat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mivatro.chatlib.business.InitBusiness;
import com.mivatro.chatlib.business.UserProfileSummary;
import com.mivatro.chatlib.utils.TimeUtil;
import com.tencent.TIMConversationType;
import com.syrarel.chat.model.Conversation;
import com.syrarel.chat.widget.CircleImageView;
import com.syrarel.umooc.R;
import com.syrarel.umooc.message.utils.UserUtils;
import com.syrarel.umooc.util.GlideCircleTransform;

import java.util.List;

public class ConversationsAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports zero rows.
     */
    private List<Conversation> mConversations;
    private Context mContext;
    private int mItemLayoutResId;

    public ConversationsAdapter(Context content, List<Conversation> conversations, int layoutId) {
        mContext = content;
        mConversations = conversations;
        mItemLayoutResId = layoutId;
    }

    /**
     * Keeps the passed list reference as is, so later changes to that list appear on the next
     * redraw.
     */
    public void notify(List<Conversation> conversations) {
        this.mConversations = conversations;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mConversations == null ? 0 : mConversations.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row and cached in the holder, so recycled
        // rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mItemLayoutResId, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_messagename);
            holder.unreadLabel = (TextView) convertView.findViewById(R.id.tv_unreadnum);
            holder.message = (TextView) convertView.findViewById(R.id.tv_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_icon);
            holder.msgState = convertView.findViewById(R.id.msg_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Conversation conversation = mConversations.get(position);
        holder.name.setText(conversation.getName());
        if (conversation.type == TIMConversationType.C2C) {
            // When the contact proxy holds a profile summary for the peer, UserUtils draws the
            // avatar from it; otherwise Glide loads the conversation's avatar URL.
            if (InitBusiness.contactProxy != null && InitBusiness.contactProxy.getUserProfileSummary(conversation.getIdentify()) != null) {
                UserProfileSummary summary = InitBusiness.contactProxy.getUserProfileSummary(conversation.getIdentify());
                UserUtils.setAvatar(mContext, summary, holder.avatar);
            } else {
                // Glide shows the type's default drawable while loading, caches on disk and crops
                // the image to a circle.
                Glide.with(mContext).load(conversation.getAvatarUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(conversation.getAvatar())
                        .transform(new GlideCircleTransform(mContext))
                        .into(holder.avatar);
            }
        } else if (conversation.type == TIMConversationType.Group) {
            Glide.with(mContext).load(conversation.getAvatarUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(conversation.getAvatar())
                    .transform(new GlideCircleTransform(mContext))
                    .into(holder.avatar);
        }

        //会话列表需要显示的未读消息数
        long unreadNum = conversation.getUnreadNum();
        // Badge text caps at two digits: 7 shows "7", 150 shows "99+", and zero or less hides the
        // badge so a recycled row drops its old count.
        if (unreadNum > 0) {
            if (unreadNum > 99) {
                holder.unreadLabel.setText("99+");
            } else {
                holder.unreadLabel.setText(unreadNum + "");
            }
            holder.unreadLabel.setVisibility(View.VISIBLE);
        } else {
            holder.unreadLabel.setVisibility(View.GONE);
        }
        holder.message.setText(conversation.getLastMessageSummary());
        // The raw timestamp comes from the conversation and TimeUtil turns it into display text.
        holder.time.setText(TimeUtil.getTimeStr(conversation.getLastMessageTime()));

        return convertView;
    }

    /**
     * Caches one row's child views; stored as the row's tag so getView can reuse them.
     */
    class ViewHolder {
        TextView name;
        TextView unreadLabel;
        TextView message;
        TextView time;
        CircleImageView avatar;
        View msgState;
    }
}
