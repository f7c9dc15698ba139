package com.syrarel.umooc.model;

import com.syrarel.umooc.dto.ClassMemberDTO;

/**
 * A class member as the server lists it (/class/getClassInfo). sex is the server's text, "1" for
 * male.
 */
public class ClassMemberPO extends ClassMemberDTO {

    private int userID;
    private int role;
    private String sex;
    private String avatar;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
