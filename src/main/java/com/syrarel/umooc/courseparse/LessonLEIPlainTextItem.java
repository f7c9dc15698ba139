/*
 * Section item for one block of text under the LEI plain-text type code. The text is null until
 * setText runs.
 */
package com.syrarel.umooc.courseparse;

public class LessonLEIPlainTextItem extends LessonSectionItem
{
    private String mText;

    public LessonLEIPlainTextItem()
    {
        super(LESSON_SECTION_ITEM_TYPE_LEI_PLAIN_TEXT);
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
