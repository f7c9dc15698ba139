// Stand-in for the Tencent IM SDK (not served): group calls. The IM server can't be reached, so
// each one reports an error through its callback.
package com.tencent;

import java.util.List;

/**
 * Calls ignore their arguments, CreateGroupParam included, and only post TIMManager's
 * not-logged-in error, where the SDK sends the request to the IM server.
 */
public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> callback) {
        TIMManager.fail(callback);
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        TIMManager.fail(callback);
    }

    public void modifyGroupOwner(String groupId, String identifier, TIMCallBack callback) {
        TIMManager.fail(callback);
    }

    public class CreateGroupParam {
        String groupType;
        String groupName;
        String groupId;
        List<TIMGroupMemberInfo> members;
        TIMGroupAddOpt addOption;

        public void setGroupType(String groupType) {
            this.groupType = groupType;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setMembers(List<TIMGroupMemberInfo> members) {
            this.members = members;
        }

        public void setAddOption(TIMGroupAddOpt addOption) {
            this.addOption = addOption;
        }
    }
}
