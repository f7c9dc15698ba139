/*
 * One numbered group in a grouping, holding the list of its members.
 */
package com.syrarel.umooctea.group.model;

import java.util.ArrayList;

/**
 * One group of a grouping: its number and its members.
 */
public class GroupUsers {

    private int groupIndex;
    private ArrayList<GroupUser> users;

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    /**
     * Exposes the users field, not a copy, so changes to the returned list change this group.
     */
    public ArrayList<GroupUser> getGroupMember() {
        return users;
    }

    public void setGroupMember(ArrayList<GroupUser> users) {
        this.users = users;
    }
}
