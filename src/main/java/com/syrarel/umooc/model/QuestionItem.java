package com.syrarel.umooc.model;

import java.io.Serializable;

/**
 * One option of a practice question: its text and an optional media link.
 */
public class QuestionItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String itemText;
    private String link;

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
