package com.syrarel.umooctea.classtest.model;

/**
 * A course the teacher can build a class test from, as /quiz answers it. Only success is read.
 */
public class Course {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
