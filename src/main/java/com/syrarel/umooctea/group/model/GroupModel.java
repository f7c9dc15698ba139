package com.syrarel.umooctea.group.model;

import java.util.ArrayList;

/**
 * A grouping of a class: its name, when it was made (milliseconds), how it was made (groupType 1
 * by class size, else by those present), the number of groups, and the groups with their members.
 */
public class GroupModel {

    private int groupID;
    private String groupName;
    private int groupType;
    private int groupCount;
    private long createDate;
    private ArrayList<GroupUsers> groupsUsers;

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public ArrayList<GroupUsers> getGroupUserses() {
        return groupsUsers;
    }

    public void setGroupUserses(ArrayList<GroupUsers> groupsUsers) {
        this.groupsUsers = groupsUsers;
    }
}
