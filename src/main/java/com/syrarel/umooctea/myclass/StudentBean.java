package com.syrarel.umooctea.myclass;

/**
 * A student's request to join or leave a class. status: 0 waiting to join, 1 agreed, -1 refused,
 * -2 left the class; sex is the server's text, "1" for male.
 */
public class StudentBean {

    private int userID;
    private String name;
    private String sex;
    private String avatar;
    private int status;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
