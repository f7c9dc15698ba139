package com.syrarel.umooc.courseparse;

public class LessonImportantTextItem extends LessonSectionItem {

    private String mText;

    public LessonImportantTextItem() {
        // Fixed item type code 6, which is distinct from the other item classes' codes.
        super(6);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

}
