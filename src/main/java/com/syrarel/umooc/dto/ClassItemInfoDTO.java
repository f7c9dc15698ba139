/*
 * Serializable holder of one class's id, name, code, student count and group count, plus a public
 * needRefresh flag that travels with it.
 */
package com.syrarel.umooc.dto;

import java.io.Serializable;

/**
 * The class shown above its member list. needRefresh asks the member screen to reload once.
 */
public class ClassItemInfoDTO implements Serializable {

    /**
     * Fixed version number for Java serialization; changing it makes earlier serialized forms fail
     * to read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Public and outside the getter/setter pairs. It is not transient, so it is serialized with
     * the rest and a receiver sees the sender's value.
     */
    public boolean needRefresh;

    private int classId;
    private String className;
    private String classCode;
    private int studentNumber;
    private int groupsNum;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public int getStudentNumber() {
        return studentNumber;
    }

    public void setStudentNumber(int studentNumber) {
        this.studentNumber = studentNumber;
    }

    public int getGroupsNum() {
        return groupsNum;
    }

    public void setGroupsNum(int groupsNum) {
        this.groupsNum = groupsNum;
    }
}
