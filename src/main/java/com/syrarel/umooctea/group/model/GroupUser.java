/*
 * Holds one group member's id, name and student number, and whether that member leads the group.
 * GridViewAdapter reads the name and the leader flag.
 */
package com.syrarel.umooctea.group.model;

/**
 * A member of a group, and whether the member leads it.
 */
public class GroupUser {

    /**
     * Can be set but has no getter here.
     */
    private int userID;
    private String name;
    private String studentID;
    private boolean isLeader;

    public void setUserID(int userID) {
        this.userID = userID;
    }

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

    public boolean isLeader() {
        return isLeader;
    }

    /**
     * Sets the field read by isLeader.
     */
    public void setLeader(boolean isLeader) {
        this.isLeader = isLeader;
    }
}
