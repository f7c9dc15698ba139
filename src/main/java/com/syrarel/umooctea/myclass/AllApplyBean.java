/*
 * Data holder that StudentManager.getAllApplyList fills, one instance per element of the server's
 * array, and hands to its callback as a list.
 */
package com.syrarel.umooctea.myclass;

import java.io.Serializable;

/**
 * A class with requests waiting for the teacher, and how many.
 */
public class AllApplyBean implements Serializable {

    /**
     * Fixed serialization version; changing it stops instances serialized under the old value from
     * being read back.
     */
    private static final long serialVersionUID = 1L;

    private int classID;
    private String className;
    private int applyCount;

    public int getClassID() {
        return classID;
    }

    public void setClassID(int classID) {
        this.classID = classID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(int applyCount) {
        this.applyCount = applyCount;
    }
}
