/*
 * A lesson section item that carries plain text and is tagged at construction with the
 * example-text type constant from its parent.
 */
package com.syrarel.umooc.courseparse;

public class LessonExampleTextItem extends LessonSectionItem {

    private String mText;

    public LessonExampleTextItem() {
        super(LESSON_SECTION_ITEM_TYPE_EXAMPLE_TEXT);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

}
