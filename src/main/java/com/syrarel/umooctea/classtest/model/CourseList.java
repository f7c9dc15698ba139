package com.syrarel.umooctea.classtest.model;

/**
 * The teacher's courses for class tests, as /quiz answers them. Only success is read.
 */
public class CourseList {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
