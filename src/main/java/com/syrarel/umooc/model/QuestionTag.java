package com.syrarel.umooc.model;

/**
 * A question filter tag (a scope or a question type) shown by its title.
 */
public class QuestionTag {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
