/*
 * Serializable user record that xUtils persists in the UserInfo table keyed by userID. It also
 * serves as the chat user summary: getIdentify returns userName, getAvatarUrl returns avatar and
 * getRole returns role. role starts at -1 until it is set.
 */
package com.mivatro.services.core;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.mivatro.chatlib.business.UserProfileSummary;
import com.tencent.TIMFriendGenderType;

import java.io.Serializable;

/**
 * 用户信息，存于 UserInfo 表。聊天中以登录名（userName）为用户标识。sex：0 女，1 男。
 */
@Table(name = "UserInfo")
public class UserInfo implements Serializable, UserProfileSummary {

    private static final long serialVersionUID = 1L;

    /**
     * Role codes stored in role; Account.parseJson defaults to ROLE_STU, and Account.isStu
     * compares against it.
     */
    public static final int ROLE_CTF = 7;
    public static final int ROLE_TEA = 8;
    public static final int ROLE_STU = 9;

    /**
     * Marks userID as the id column of the table.
     */
    @Id(column = "userID")
    private int userID;
    private String loginName;
    private String userName;
    private String name;
    private String studentID;
    private String email;
    private String telphone;
    private String avatar;
    /**
     * -1 matches none of the role constants, so Account.isStu is false until a role is set.
     */
    private int role = -1;
    private int sex;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStudentID() {
        return studentID;
    }

    public void setStudentID(String studentID) {
        this.studentID = studentID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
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
        // The chat identity is userName, not loginName. Account.parseJson copies the login name
        // into both, so they match after a login.
        return userName;
    }

    @Override
    public String getAvatarUrl() {
        return avatar;
    }

    @Override
    public TIMFriendGenderType getUserSex() {
        // Any value other than 0 maps to Male, including an unexpected 2.
        return sex == 0 ? TIMFriendGenderType.Female : TIMFriendGenderType.Male;
    }
}
