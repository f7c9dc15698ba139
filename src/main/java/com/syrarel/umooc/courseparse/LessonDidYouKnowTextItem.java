/*
 * Holds the text of a lesson section item whose type is set at construction to the did-you-know
 * text constant.
 */
package com.syrarel.umooc.courseparse;

public class LessonDidYouKnowTextItem extends LessonSectionItem {

    private String mText;

    public LessonDidYouKnowTextItem() {
        super(LESSON_SECTION_ITEM_TYPE_DIDYOUKNOW_TEXT);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

}
