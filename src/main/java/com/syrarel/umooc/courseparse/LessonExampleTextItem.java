package com.syrarel.umooc.courseparse;

public class LessonExampleTextItem extends LessonSectionItem {

    private String mText;

    public LessonExampleTextItem() {
        // Fixed item type code 3, which is distinct from the other item classes' codes.
        super(3);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

}
