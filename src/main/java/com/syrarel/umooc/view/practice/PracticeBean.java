package com.syrarel.umooc.view.practice;

/**
 * One option of a choice question: its text and an optional audio, image or video link.
 */
public class PracticeBean {

    private String title;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
