package com.syrarel.umooctea.classtest.model;

/**
 * The question types of a question tag, as /quiz answers them. Only success is read.
 */
public class QuestionType {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
