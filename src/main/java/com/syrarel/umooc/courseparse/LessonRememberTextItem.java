/*
 * Section item for a remember text under the remember-text type code. The text is null until
 * setText runs.
 */
package com.syrarel.umooc.courseparse;

public class LessonRememberTextItem extends LessonSectionItem
{
    private String mText;

    public LessonRememberTextItem()
    {
        super(LESSON_SECTION_ITEM_TYPE_REMEMBER_TEXT);
    }

    public String getText()
    {
        return mText;
    }

    public void setText(String text)
    {
        mText = text;
    }
}
