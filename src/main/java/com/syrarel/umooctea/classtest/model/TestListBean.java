package com.syrarel.umooctea.classtest.model;

/**
 * A page of a class's tests, as /quiz answers it. Only success is read.
 */
public class TestListBean {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
