/*
 * Wraps a group tip TIMMessage so the chat list shows nothing for it: showMessage hides the
 * holder's left, right and system panels, save does nothing, and getSummary returns an empty
 * string.
 */
package com.syrarel.chat.model.message;

import android.content.Context;
import android.view.View;

import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMMessage;
import com.syrarel.chat.adapters.ChatAdapter;

public class GroupTipMessage extends Message {

    public GroupTipMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder holder, Context context) {
        holder.leftPanel.setVisibility(View.GONE);
        holder.rightPanel.setVisibility(View.GONE);
        holder.systemMessage.setVisibility(View.GONE);
    }

    @Override
    public void save() {

    }

    private String getName(TIMGroupMemberInfo info) {
        // Uses the member's name card as the display name, falling back to the user id when the
        // card is an empty string.
        if (info.getNameCard().equals("")) {
            return info.getUser();
        } else {
            return info.getNameCard();
        }
    }

    @Override
    public String getSummary() {
        return "";
    }
}
