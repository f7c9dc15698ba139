package com.syrarel.umooctea.classtest.model;

/**
 * One class test with its questions, as /quiz answers it. Only success is read.
 */
public class TestDetailBean {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
