package com.syrarel.umooctea.classtest.model;

/**
 * A page of questions for a class test, as /quiz answers it. Only success is read.
 */
public class QuestionListBean {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
