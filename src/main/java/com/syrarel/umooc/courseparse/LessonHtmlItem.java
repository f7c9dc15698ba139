/*
 * A lesson section item that stores an HTML page URL string, with its type set to the HTML
 * constant on construction.
 */
package com.syrarel.umooc.courseparse;

public class LessonHtmlItem extends LessonSectionItem {
    private String htmlUrl;

    public LessonHtmlItem() {
        super(LESSON_SECTION_ITEM_TYPE_HTML);
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

}
