/*
 * Wraps the IM group manager in static helpers: createGroup builds creation parameters and always
 * adds "admin" as a member, while joinGroup applies to join and reports the outcome to an optional
 * Handler. The singleton instance holds no state, since every operation is static.
 */
package com.mivatro.chatlib.service;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mivatro.chatlib.business.ProfileSummary;
import com.mivatro.chatlib.utils.LoggerUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupAddOpt;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 群相关的操作
 */
public class GroupService {

    private static GroupService groupService;
    public static final String publicGroup = "Public";
    public static final String privateGroup = "Private";
    public static final String chatRoom = "ChatRoom";

    private GroupService() {
    }

    public static GroupService getInstance() {
        if (groupService == null) {
            groupService = new GroupService();
        }
        return groupService;
    }

    /**
     * A null memberList leaves "admin" as the only listed member. An empty chatId leaves the group
     * id unset in the parameters, and an empty or null name is replaced by the current epoch time
     * in milliseconds as a decimal string.
     */
    public static void createGroup(String chatId, String chatName, String type, List<String> memberList, TIMValueCallBack<String> timValueCallBack) {
        List<TIMGroupMemberInfo> memberInfos = new ArrayList<>();
        if (memberList != null) {
            for (String member : memberList) {
                TIMGroupMemberInfo memberInfo = new TIMGroupMemberInfo();
                memberInfo.setUser(member);
                memberInfos.add(memberInfo);
            }
        }
        TIMGroupMemberInfo group_owner = new TIMGroupMemberInfo();
        group_owner.setUser("admin");
        memberInfos.add(group_owner);
        TIMGroupManager.CreateGroupParam param = TIMGroupManager.getInstance().new CreateGroupParam();
        if (!TextUtils.isEmpty(chatId)) {
            param.setGroupId(chatId);
        }
        if (TextUtils.isEmpty(chatName)) {
            chatName = String.valueOf(Calendar.getInstance().getTimeInMillis());
        }
        param.setAddOption(TIMGroupAddOpt.TIM_GROUP_ADD_ANY);
        param.setGroupName(chatName);
        param.setMembers(memberInfos);
        param.setGroupType(type);
        TIMGroupManager.getInstance().createGroup(param, timValueCallBack);
    }

    /**
     * Same as the five-argument form with a null, and therefore unset, group id.
     */
    public static void createGroup(String chatName, String type, List<String> memberList, TIMValueCallBack<String> timValueCallBack) {
        createGroup(null, chatName, type, memberList, timValueCallBack);
    }

    public static void initGroup(ArrayList<? extends ProfileSummary> classes) {
    }

    /**
     * With a null handler the result is only logged. Success and error code 10013 both send what
     * 1; any other error sends what 0, arg1 0, arg2 the error code and obj the error text, so code
     * 5 with text s becomes Message(what=0, arg1=0, arg2=5, obj=s).
     */
    public static void joinGroup(String chatId, String message, final Handler handler) {
        TIMGroupManager.getInstance().applyJoinGroup(chatId, message, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LoggerUtil.error("applyJoinGroup i=" + i + " s=" + s);
                if (handler == null) {
                    return;
                }
                if (10013 == i) {// 错误码 10013 与成功同样处理
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendMessage(Message.obtain(handler, 0, 0, i, s));
                }
            }

            @Override
            public void onSuccess() {
                LoggerUtil.error("applyJoinGroup success");
                if (handler == null) {
                    return;
                }
                handler.sendEmptyMessage(1);

            }
        });
    }
}
