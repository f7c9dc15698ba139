package com.syrarel.umooc.contact.model;

import com.mivatro.chatlib.business.ProfileSummary;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of the contact list with its users. Its chat identity is the group id. The entry with
 * group type -1 stands for the class groups themselves rather than for people.
 */
public class ContactGroup implements Serializable, ProfileSummary {

    private static final long serialVersionUID = 1L;

    private int groupID;
    private int groupType;
    private String name;
    private List<ContactUser> users = new ArrayList<ContactUser>();

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ContactUser> getUsers() {
        return users;
    }

    public void addUser(ContactUser user) {
        users.add(user);
    }

    public boolean isGroups() {
        return groupType == -1;
    }

    @Override
    public String getIdentify() {
        return String.valueOf(groupID);
    }

    @Override
    public String getAvatarUrl() {
        return null;
    }
}
