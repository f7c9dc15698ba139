package com.syrarel.umooc.dto;

/**
 * A member in a class's member list: name, student number and growth value, and the rank
 * (position) given by the current sort.
 */
public class ClassMemberDTO {

    private String name;
    private String studentId;
    private int growth;
    private int position;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public int getGrowth() {
        return growth;
    }

    public void setGrowth(int growth) {
        this.growth = growth;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
