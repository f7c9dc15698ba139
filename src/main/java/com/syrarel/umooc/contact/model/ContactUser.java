/*
 * Serializable contact record that also serves the chat library as a UserProfileSummary: its
 * identity is userName, its avatar URL is avatar and its gender comes from sex. Fields are filled
 * through plain setters; studentID and avatar have setters only, and avatar is read back through
 * getAvatarUrl.
 */
package com.syrarel.umooc.contact.model;

import com.mivatro.chatlib.business.UserProfileSummary;
import com.tencent.TIMFriendGenderType;

import java.io.Serializable;

/**
 * A person in the contact list. userName is the chat identity; sex is 1 for male, 0 for female.
 */
public class ContactUser implements Serializable, UserProfileSummary {

    /**
     * A fixed version number keeps serialized instances readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private int userID;
    private int groupID;
    private String name;
    private String studentID;
    /**
     * Chat identity returned by getIdentify; may differ from userID and name.
     */
    private String userName;
    private String avatar;
    private int role;
    /**
     * 1 maps to male in getUserSex; every other value maps to female.
     */
    private int sex;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStudentID(String studentID) {
        this.studentID = studentID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }


    @Override
    public String getIdentify() {
        return userName;
    }

    @Override
    public String getAvatarUrl() {
        return avatar;
    }

    @Override
    public TIMFriendGenderType getUserSex() {
        // Any value other than 1, including the default 0 of an unset field, gives Female.
        return sex == 1 ? TIMFriendGenderType.Male : TIMFriendGenderType.Female;
    }
}
