/*
 * Handles the reply to a group request for the wrapped summary. On success it makes the user
 * "admin" the group owner, then marks the conversation named by the returned string as read and
 * signals a message update. On error codes 10021 or 10004 it applies to join the group again, with
 * an empty message and no handler.
 */
package com.mivatro.chatlib.service;

import com.mivatro.chatlib.business.ProfileSummary;
import com.mivatro.chatlib.event.ConversationEvent;
import com.mivatro.chatlib.event.MessageEvent;
import com.mivatro.chatlib.utils.LoggerUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;

//所有者回调函数

final class GroupOwnerCallBack implements TIMValueCallBack<String> {

    final ProfileSummary group;

    GroupOwnerCallBack(ProfileSummary group) {
        this.group = group;
    }

    @Override
    public void onError(int i, String s) {
        LoggerUtil.error("error===" + i + "   innerId===" + s);
        if (10021 == i || 10004 == i) {//错误码 10021 或 10004 时重新加入群
            GroupService.joinGroup(group.getIdentify(), "", null);
        }
    }

    @Override
    public void onSuccess(final String classId) {
        //设置admin为群主
        TIMGroupManager.getInstance().modifyGroupOwner(group.getIdentify(), "admin", new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LoggerUtil.error("modify i=" + i + " s=" + s);
            }

            @Override
            public void onSuccess() {
                LoggerUtil.error("classId==" + classId + "   name=" + group.getName());
                // Marking as read and notifyUpdate run only after the owner change succeeds; a
                // failed change is just logged.
                ConversationEvent.getInstance().getGroupConversation(classId).setReadMessage();
                MessageEvent.getInstance().notifyUpdate();
            }
        });
    }
}
