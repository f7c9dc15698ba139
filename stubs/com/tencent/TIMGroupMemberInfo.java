// Stand-in for the Tencent IM SDK (not served): a group member, as given to group creation.
package com.tencent;

public class TIMGroupMemberInfo {
    private String user = "";
    private String nameCard = "";

    public void setUser(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public String getNameCard() {
        return nameCard;
    }
}
